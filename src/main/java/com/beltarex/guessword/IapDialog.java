/*
 * The coin store: four packages with their coins from Util.buyingcoin, the last one unlocking every
 * puzzle. A choice goes to the store through InAppPurchaseUnity.buy; the puzzle id that arrives in
 * "id", if any, goes back in the result.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beltarex.guessword.util.Util;
import com.beltarex.guessword.util.iap.InAppPurchaseUnity;

public class IapDialog extends Activity {
	private static final int[] buttons = { R.id.buy1, R.id.buy2, R.id.buy3, R.id.buy4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iapdialog);
		setResult(RESULT_CANCELED, new Intent().putExtra("id", getIntent().getStringExtra("id")));
		for (int i = 0; i < buttons.length; i++) {
			final int coin = Util.buyingcoin[i];
			final String sku = "coin" + (i + 1);
			Button b = (Button) findViewById(buttons[i]);
			b.setText(i == buttons.length - 1 ? "باز شدن همه مرحله ها" : coin + " سکه");
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InAppPurchaseUnity.buy(IapDialog.this, "YOUR_BAZAAR_PUBLIC_KEY", sku, getPackageName(), null, null,
							null, null, coin);
				}
			});
		}
	}
}
