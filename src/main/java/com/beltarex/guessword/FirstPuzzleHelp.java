/*
 * Shown once before the first puzzle: how to play. A tap closes it.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class FirstPuzzleHelp extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// emptylayout is the one-text layout that Splash and RecordActivity also fill, so each
		// screen sets its own text in code.
		setContentView(R.layout.emptylayout);
		TextView tv = (TextView) findViewById(R.id.txt);
		tv.setText("ترانه را با دکمه پخش گوش کن و کلمه گمشده را با زدن روی حرف ها بساز. "
				+ "برای برداشتن یک حرف روی خانه اش بزن. اگر گیر کردی از کمک استفاده کن.");
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set, so a caller that started this screen for a result gets
				// RESULT_CANCELED.
				finish();
			}
		});
	}
}
