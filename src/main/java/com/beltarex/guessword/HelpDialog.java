/*
 * Offers three help choices for the puzzle whose id arrives in the "id" extra. Each button sets
 * RESULT_OK with extra "h" set to 1, 2 or 3, logs an analytics event and finishes, so the calling
 * activity reads the choice in onActivityResult. When the puzzle's issolved is 2, the buttons get
 * other images but keep the same actions.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.sellevel.hadsbezan.db.Puzzle;

public class HelpDialog extends Activity {
	String puzzleid;
	Puzzle p;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdialog);

		puzzleid = getIntent().getStringExtra("id");
		ContentValues cv = new ContentValues();
		cv.put("id", puzzleid);
		// Takes the first match. An empty result array makes index 0 throw
		// ArrayIndexOutOfBoundsException.
		p = (Puzzle) (new Puzzle(this)).get(cv)[0];

		// report opening of the help menu to analytics
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		id = mngr.getDeviceId();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// Concatenating with "" turns a null device id into the text "null" rather than passing
		// null.
		easyTracker.send(MapBuilder.createEvent("helpac", "? " + puzzleid, id + "", null).build());

		ImageButton ib = (ImageButton) findViewById(R.id.help1);
		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("h", 1);
				setResult(RESULT_OK, i);

				EasyTracker easyTracker = EasyTracker.getInstance(HelpDialog.this);
				easyTracker.send(MapBuilder.createEvent("help", "1 " + puzzleid, id + "", null).build());
				finish();
			}
		});
		ImageButton ib1 = (ImageButton) findViewById(R.id.help2);
		ib1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("h", 2);
				setResult(RESULT_OK, i);

				EasyTracker easyTracker = EasyTracker.getInstance(HelpDialog.this);
				easyTracker.send(MapBuilder.createEvent("help", "2 " + puzzleid, id + "", null).build());
				finish();
			}
		});
		ImageButton ib2 = (ImageButton) findViewById(R.id.help3);
		ib2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("h", 3);
				setResult(Activity.RESULT_OK, i);

				EasyTracker easyTracker = EasyTracker.getInstance(HelpDialog.this);
				easyTracker.send(MapBuilder.createEvent("help", "3 " + puzzleid, id + "", null).build());
				finish();
			}
		});
		// Only the images change here. The listeners set above stay attached, so the buttons still
		// return their choices.
		if (p.issolved == 2) {
			Log.e("p", p.getId() + " " + p.issolved);
			ib.setImageBitmap(getBitmap(R.drawable.helpmenu0));
			ib1.setImageBitmap(getBitmap(R.drawable.helpmenu20));
			ib2.setImageBitmap(getBitmap(R.drawable.helpmenu30));
		}
	}

	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, which halves the bitmap
	 * memory.
	 */
	private Bitmap getBitmap(int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(this.getResources(), resId, opts);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
