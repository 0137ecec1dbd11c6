/*
 * Static bridge that runs PurchaseActivity twice, once to buy and once to consume, then grants the
 * reward. buy stores the activity, key, SKU, package name and coin amount in static fields and
 * launches the activity in buy mode. When result reports a successful buy, the activity is
 * launched again in consume mode with the stored values. A successful consume then either adds the
 * coins or marks every puzzle solved. The static fields are the only link between the two
 * launches, so a new buy before the first finishes overwrites them.
 */
package com.beltarex.guessword.util.iap;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sellevel.hadsbezan.db.Puzzle;
import com.beltarex.guessword.util.Util;

public class InAppPurchaseUnity {
	// Starts the purchase flow; the coins are granted after the purchase is consumed
	public static void buy(Activity ac, String key2, String sku2, String packageName2, String title, String message,
			String cancel, String buy, int coin) {
		key = key2;
		sku = sku2;
		packageName = packageName2;
		InAppPurchaseUnity.ac = ac;
		InAppPurchaseUnity.coin = coin;
		callActivity(ac, key, sku, packageName, title, message, cancel, buy, true);
	}

	public static Activity ac;
	public static String key;
	public static String sku, packageName;
	public static int coin;
	/**
	 * Request codes for startActivityForResult, one for each mode.
	 */
	public static final int buyCode = 23452, consumeCode = 24132;

	public static void consume(Activity ac, String key, String sku, String packageName, String title, String message,
			String cancel, String buy) {
		// Leaves the static fields unchanged, so the reward step after it still uses the values
		// saved by buy.
		InAppPurchaseUnity.callActivity(ac, key, sku, packageName, title, message, cancel, buy, false);
	}

	private static void callActivity(Activity ac, String key, String sku, String packageName, String title,
			String message, String cancel, String mbuy, boolean buy) {
		Intent in = new Intent(ac, PurchaseActivity.class);
		in.putExtra("buy", buy);
		in.putExtra("key", key);
		in.putExtra("sku", sku);
		in.putExtra("dtitle", title);
		in.putExtra("dmes", message);
		in.putExtra("dcancel", cancel);
		in.putExtra("dbuy", mbuy);
		in.putExtra("packageName", packageName);
		ac.startActivityForResult(in, buy ? buyCode : consumeCode);
		Log.d("payment", "starting Activity");
	}

	public static void result(boolean setResultCode, boolean buy) {
		String result = "";
		if (setResultCode)
			result = "true";
		else
			result = "false";
		if (buy) {
			if (result.equals("true")) {
				// The consume step is launched with null dialog texts.
				InAppPurchaseUnity.consume(ac, key, sku, packageName, null, null, null, null);
			}
		} else {
			// Runs after every consume result, successful or not: it shows a toast (duration 1 is
			// Toast.LENGTH_LONG) and finishes the stored activity on the UI thread.
			ac.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(ac, "خرید انجام شد", 1).show();
					ac.finish();
				}
			});
			if (!result.equals("true")) {
				return;
			}
			// The last coin package unlocks every puzzle instead of adding coins
			if (coin == Util.buyingcoin[3]) {
				// Each puzzle returned by get for an empty ContentValues gets issolved set to 2
				// and is saved.
				Puzzle[] ps = (Puzzle[]) new Puzzle(ac).get(new ContentValues());
				for (int i = 0; i < ps.length; i++) {
					ps[i].issolved = 2;
					ps[i].save();
				}
			} else {
				// For example, 120 stored coins plus a 50-coin package saves 170.
				Util.setCoinNumber(Util.getCoinNumber(ac) + coin, ac);
			}
		}
	}
}
