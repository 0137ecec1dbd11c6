/*
 * Launcher screen: sets the text size unit from the screen width, draws the letter tiles that
 * PuzzlePage shows, then hands over to FirstPage after a short pause.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.beltarex.guessword.util.Util;

public class Splash extends Activity {
	public static float fontSize = 8;
	/**
	 * 0 is the blank tile, 1..33 one letter each by Util.getUniqueCharId, 33 + i letter i revealed.
	 */
	public static Bitmap[] chars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emptylayout);
		fontSize = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density / 40;
		TextView tv = (TextView) findViewById(R.id.txt);
		tv.setText(R.string.app_name);
		tv.setTextSize(fontSize * 3);
		makeChars(Typeface.createFromAsset(getAssets(), "BMITRA.TTF"));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Splash.this, FirstPage.class));
				finish();
			}
		}, 1500);
	}

	private static void makeChars(Typeface font) {
		chars = new Bitmap[1 + 2 * Util.alphabet.length()];
		chars[0] = tile(0xFFBCAAA4, "", font);
		for (int i = 0; i < Util.alphabet.length(); i++) {
			String c = Util.alphabet.substring(i, i + 1);
			chars[1 + i] = tile(0xFF5D4037, c, font);
			chars[1 + Util.alphabet.length() + i] = tile(0xFF2E7D32, c, font);
		}
	}

	private static Bitmap tile(int color, String letter, Typeface font) {
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(color);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0xFFFFFFFF);
		p.setTypeface(font);
		p.setTextSize(40);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText(letter, 32, 46, p);
		return b;
	}
}
