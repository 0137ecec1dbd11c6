/*
 * The player's record: puzzles solved out of all, and the coins held.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.widget.TextView;

import com.beltarex.guessword.util.Util;
import com.sellevel.hadsbezan.db.Puzzle;

public class RecordActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emptylayout);
		// An empty ContentValues goes to get as the filter, and the result is cast to a Puzzle
		// array; PlayTest expects 32 puzzles back.
		Puzzle[] ps = (Puzzle[]) new Puzzle(this).get(new ContentValues());
		int solved = 0;
		// Only issolved 2 counts: after the first win, PlayTest finds the solved puzzle at 2 and
		// the newly opened one at 1.
		for (Puzzle p : ps)
			if (p.issolved == 2)
				solved++;
		TextView tv = (TextView) findViewById(R.id.txt);
		tv.setText("مرحله های حل شده: " + solved + " از " + ps.length + "\nسکه ها: " + Util.getCoinNumber(this));
		// The size is twice the unit Splash sets; it is 16 if Splash has not run, because fontSize
		// keeps its default of 8.
		tv.setTextSize(Splash.fontSize * 2);
	}
}
