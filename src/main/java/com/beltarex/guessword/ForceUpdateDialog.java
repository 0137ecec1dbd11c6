/*
 * Tells the player, with the server's message "vm", that this version must be updated. Either
 * choice, the store page or leaving, returns RESULT_OK, on which FirstPage closes the game.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ForceUpdateDialog extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglayout);
		setFinishOnTouchOutside(false);
		setResult(RESULT_OK);
		((TextView) findViewById(R.id.txt)).setText(getIntent().getStringExtra("vm"));
		Button exit = (Button) findViewById(R.id.cancel);
		exit.setText("خروج");
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button update = (Button) findViewById(R.id.ok);
		update.setText("به روز رسانی");
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=com.beltarex.guessword")));
				finish();
			}
		});
	}
}
