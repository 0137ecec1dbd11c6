/*
 * Shown when a puzzle is solved: the answer, and the coins won when "issolved" says this was the
 * first solve. Returns RESULT_OK with "p" = "b" to go back to FirstPage or "n" for the next puzzle.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltarex.guessword.util.Util;

public class NextLevelDialog extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglayout);
		setFinishOnTouchOutside(false);
		String text = getIntent().getStringExtra("ans");
		if (getIntent().getBooleanExtra("issolved", false))
			text += "\n" + Util.solveAward + " سکه جایزه گرفتی!";
		((TextView) findViewById(R.id.txt)).setText(text);
		choice(R.id.cancel, "بازگشت", "b");
		choice(R.id.ok, "مرحله بعد", "n");
	}

	private void choice(int id, String label, final String p) {
		Button b = (Button) findViewById(id);
		b.setText(label);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("p", p));
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent().putExtra("p", "b"));
		super.onBackPressed();
	}
}
