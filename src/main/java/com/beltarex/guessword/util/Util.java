/*
 * Game rules shared by the screens: the seeded random source behind a puzzle's filler letters and
 * shuffles, the letter ids of the game's alphabet, coin prices and rewards, the coin balance kept
 * in SharedPreferences, and the two dialogs shown when a help can't be bought or used.
 */
package com.beltarex.guessword.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.beltarex.guessword.FirstPage;
import com.beltarex.guessword.IapDialog;

import java.util.Random;

public class Util {
	/**
	 * Letter ids 1..33 follow this order; any other char, such as the space, is 0, the blank tile.
	 */
	public static final String alphabet = "آابپتثجچحخدذرزژسشصضطظعغفقکگلمنوهی";
	/** Coins for solving a puzzle the first time. */
	public static int solveAward = 10;
	/** Cost of help 1 (remove four fillers), help 2 (reveal a letter) and help 3 (solve). */
	public static int[] helpCost = { 20, 30, 80 };
	/** Coins for rating the game in the store. */
	public static int commentAward = 100;
	/** Coins of the four store packages; the last one unlocks every puzzle instead. */
	public static int[] buyingcoin = { 200, 500, 1200, 5000 };
	/** Coins a new player starts with. */
	public static final int firstCoins = 100;

	private static Random rnd = new Random();

	public static void resetRnd(int seed) {
		rnd = new Random(seed);
	}

	public static Random getRnd() {
		return rnd;
	}

	/**
	 * Shuffles with its own generator seeded by seed, so two arrays of the same length shuffled
	 * with the same seed get the same permutation.
	 */
	public static void shuffleArray(int[] a, int seed) {
		Random r = new Random(seed);
		for (int i = a.length - 1; i > 0; i--) {
			int j = r.nextInt(i + 1);
			int t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	public static int getUniqueCharId(char c) {
		return alphabet.indexOf(c) + 1;
	}

	public static int getCoinNumber(Context context) {
		return context.getSharedPreferences("coin", 0).getInt("coin", firstCoins);
	}

	public static void setCoinNumber(int coins, Context context) {
		context.getSharedPreferences("coin", 0).edit().putInt("coin", coins).commit();
	}

	/**
	 * Offers the coin store, opened for a result as FirstPage opens it.
	 */
	public static void notEnoughCoin(final Activity ac) {
		new AlertDialog.Builder(ac).setTitle("سکه کافی نیست").setMessage("برای این کمک سکه کافی نداری. سکه می خری؟")
				.setNegativeButton("الآن نه", null)
				.setPositiveButton("خرید سکه", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ac.startActivityForResult(new Intent(ac, IapDialog.class), FirstPage.iapDialogRequestCode);
					}
				}).create().show();
	}

	public static void imposDialog(Activity ac) {
		new AlertDialog.Builder(ac).setMessage("این کمک الآن ممکن نیست").setPositiveButton("باشه", null).create().show();
	}
}
