/*
 * Acts as the game's main menu screen. onCreate halves the music volume, bumps a launch counter,
 * reports the device to analytics and asks the server for force-update data. The server reply is
 * cached in preferences and used again when a later request fails. The screen's views are built in
 * setContent, which runs on every onStart and after every returned activity result. setContent
 * pages all puzzles through a ViewPager and wires the coin, record, share and rating buttons.
 * State that outlives a run (launch count, rated flag, last puzzle, update data) lives in separate
 * SharedPreferences files.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannedString;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.sellevel.hadsbezan.db.Puzzle;
import com.beltarex.guessword.service.HttpConnectionHelper;
import com.beltarex.guessword.service.HttpRequestSample;
import com.beltarex.guessword.util.CirclePageIndicator;
import com.beltarex.guessword.util.FragmentAdapter;
import com.beltarex.guessword.util.PageIndicator;
import com.beltarex.guessword.util.StyledTextView;
import com.beltarex.guessword.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPage extends FragmentActivity {
	FragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	/**
	 * onActivityResult handles every request code in the same way, so this value only tags the
	 * call to the coin purchase screen.
	 */
	public static final int iapDialogRequestCode = 5684;

	/**
	 * A new lock is created and acquired in each onStart and released in onStop, so the two calls
	 * must stay paired.
	 */
	PowerManager.WakeLock wl;

	private static HashMap<String, Typeface> mFont = new HashMap<String, Typeface>();
	View recordiv;
	View coinl;
	TextView cointv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Integer division: a maximum of 15 gives 7. Flag 0 changes the volume without showing the
		// system volume UI.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		// Created only for what its constructor does; the reference is not kept.
		new PushRegisterer(this, 0);

		// Runs before any back press reads the counter, so the count already includes this launch.
		addLoginCount();

		// report the device id and push registration to analytics
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String id = mngr.getDeviceId();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		// The label carries the stored push id joined with the phone number, as built by getRegid.
		easyTracker.send(MapBuilder.createEvent("UIMEI", id, getRegid(), null).build());

		Map<String, String> headers = new HashMap<String, String>();
		Map<String, String> data = new HashMap<String, String>();
		// The server's address is the "guessword.server" setting. Both outcomes go to checkForceUpdate. A null argument there means the cached copy should
		// be used instead.
		HttpRequestSample<Void, Void> hrs = new HttpRequestSample<Void, Void>(System.getProperty("guessword.server", "http://guessword.example") + "/guessword/getforceupdatedata", headers, data) {
			@Override
			public Void successfull(String raw, Void k) {
				checkForceUpdate(raw);
				return null;
			}

			@Override
			public Void failed(int responseCode, Void k) {
				checkForceUpdate(null);
				return null;
			}
		};
		HttpConnectionHelper.getInstance().makeHttpConnection(hrs, this);

		// Views are looked up later in setContent, which onStart calls after onCreate has set this
		// layout.
		setContentView(R.layout.activity_first_page);
	}

	/**
	 * The button shows only when the user has not rated yet and goodLastSolved holds. The positive
	 * choice logs the event, opens the store page, sets the rated flag, adds Util.commentAward
	 * coins at once and hides the button.
	 */
	private void setCommentAwardView() {
		final ImageButton ib = (ImageButton) findViewById(R.id.fivestartcomment);
		if (!commented() && goodLastSolved()) {
			ib.setVisibility(View.VISIBLE);
		} else
			ib.setVisibility(View.GONE);

		ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				final String id = mngr.getDeviceId();
				EasyTracker easyTracker = EasyTracker.getInstance(FirstPage.this);
				easyTracker.send(MapBuilder.createEvent("Comment", "Opened", id, null).build());

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(FirstPage.this);
				alertDialog.setTitle("صد سکه رایگان");
				alertDialog.setMessage("اگر به ما در بازار 5 ستاره بدید، با 100 سکه از شما تشکر می کنیم");
				alertDialog.setNegativeButton("الآن نه", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EasyTracker easyTracker = EasyTracker.getInstance(FirstPage.this);
						easyTracker.send(MapBuilder.createEvent("Comment", "Cancel", id, null).build());
					}
				});
				alertDialog.setPositiveButton("بله همین الآن", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EasyTracker easyTracker = EasyTracker.getInstance(FirstPage.this);
						easyTracker.send(MapBuilder.createEvent("Comment", "Commented", id, null).build());
						setisshown();
						Intent i = new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=com.beltarex.guessword"));
						startActivity(i);
						commentInSp();
						Util.setCoinNumber(Util.getCoinNumber(FirstPage.this) + Util.commentAward, FirstPage.this);
						ib.setVisibility(View.GONE);
					}
				});
				Dialog d = alertDialog.create();
				d.show();
			}
		});
	}

	/**
	 * Counts the puzzles at the start of the list, in get() order, whose issolved is 2, stopping
	 * at the first one that is not. It returns true at 16 or more. For example, 16 leading solved
	 * puzzles followed by an unsolved one gives i = 16, which is true. A list of only 10 puzzles,
	 * all solved, gives 10, which is false.
	 */
	private boolean goodLastSolved() {
		Puzzle[] allp = (Puzzle[]) (new Puzzle(this)).get(new ContentValues());
		int i;
		for (i = 0; i < allp.length; i++) {
			if (allp[i].issolved == 2)
				continue;
			break;
		}
		return i >= 16;
	}

	/**
	 * Prefers the stored "lastPuz" value minus one. Otherwise it falls back to the field that
	 * setContent fills, which may be -1. In Java, -1 / 16 is 0, so the pager still opens on page
	 * 0. A stored 20 gives 19, which is page 1.
	 */
	private int getLastPuz() {
		SharedPreferences sp = getSharedPreferences("lastPuz", 0);
		if (sp.contains("lastPuz")) {
			return sp.getInt("lastPuz", 0) - 1;
		}
		return lastPuz;
	}

	/**
	 * Rebuilds every listener and a fresh pager adapter on each call, so the coin count and puzzle
	 * states reflect changes made in other screens.
	 */
	private void setContent() {
		setCommentAwardView();

		cointv = (TextView) findViewById(R.id.cointv);
		cointv.setText("" + Util.getCoinNumber(this));
		cointv.setTextSize(Splash.fontSize * 2);

		coinl = findViewById(R.id.coinl);
		coinl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FirstPage.this, IapDialog.class);
				startActivityForResult(i, iapDialogRequestCode);
			}
		});

		recordiv = findViewById(R.id.record);
		recordiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FirstPage.this, RecordActivity.class);
				startActivity(i);
			}
		});

		ArrayList<Puzzle> ps = new ArrayList<Puzzle>();
		Puzzle[] puzzles = (Puzzle[]) (new Puzzle(this)).get(new ContentValues());
		// Reset before the loop so that it ends as the index of the last puzzle with issolved ==
		// 1, or -1 if there is none.
		lastPuz = -1;
		for (int i = 0; i < puzzles.length; ++i) {
			ps.add(puzzles[i]);
			if (puzzles[i].issolved == 1)
				lastPuz = i;
		}

		mAdapter = new FragmentAdapter(getSupportFragmentManager(), ps);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		// The puzzle index divided by the puzzles in a page selects the page.
		mPager.setCurrentItem(getLastPuz() / FragmentAdapter.puzzlesinapage);

		ImageView share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// share

				List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
				for (ApplicationInfo packageInfo : packages) {
					if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1 && (packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1) {
						if (packageInfo.sourceDir.contains("com.example.test")) {
							break;
						}
					}

				}

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharesubject));
				intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharecontent) + "\n" + "http://cafebazaar.ir/app/com.beltarex.guessword/?l=fa");

				// Started directly, unlike the share in the exit dialog, which goes through a
				// chooser.
				startActivity(intent);
			}
		});
	}

	/**
	 * Reads the label as a plain string: spanned types through toString, and any other text type
	 * is cast straight to String. A StyledTextView gets that plain text set again. The typeface is
	 * then chosen by isLatin and the size fixed at 16sp.
	 */
	public static void fontAndReshape(TextView tv) {

		String text;
		if (tv.getText() instanceof SpannedString) {
			text = tv.getText().toString();
		} else if (tv.getText() instanceof SpannableString) {
			text = tv.getText().toString();
		} else
			text = (String) tv.getText();
		if (tv instanceof StyledTextView) {
			StyledTextView stv = (StyledTextView) tv;
			stv.setPlainText(text, TextView.BufferType.NORMAL);
		}

		tv.setTypeface(getFont((isLatin(text) ? "HandmadeTypewriter" : "BMITRA"), tv.getContext()));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	/**
	 * Null gives false. String.matches needs the whole input to fit the pattern, not just part of
	 * it.
	 */
	public static boolean isLatin(String input) {
		if (input == null)
			return false;

		String reg = "^[a-zA-Z \\@\\#\\$\\!\\.]+$";
		return input.matches(reg);
	}

	/**
	 * The asset file name is the family name with ".TTF" appended.
	 */
	public static Typeface getFont(String fontFamily, Context context) {
		if (!mFont.containsKey(fontFamily)) {
			mFont.put(fontFamily, Typeface.createFromAsset(context.getAssets(), fontFamily + ".TTF"));

		}
		return mFont.get(fontFamily);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning child screen rebuilds the content. RESULT_OK from any of them, for example
		// the force-update dialog, also finishes this activity.
		switch (requestCode) {
			default:
				setContent();
				if(resultCode == RESULT_OK){
					finish();
				}
				break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.first_page, menu);
		return true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private int getLoginCount() {
		SharedPreferences sp = getSharedPreferences("logininfo", 0);
		return sp.getInt("logincount", 0);
	}

	/**
	 * Writes the "shown" flag to the "d" preferences file. Nothing in this class reads it.
	 */
	private void setisshown() {
		SharedPreferences sp = getSharedPreferences("d", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("shown", true);
		editor.commit();
	}

	private void commentInSp() {
		SharedPreferences sp = getSharedPreferences("comment", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("commented", true);
		edit.commit();
	}

	private boolean commented() {
		SharedPreferences sp = getSharedPreferences("comment", 0);
		return sp.getBoolean("commented", false);
	}

	/**
	 * The read-modify-write uses commit, so the new count is on disk before onCreate continues.
	 */
	private void addLoginCount() {
		SharedPreferences sp = getSharedPreferences("logininfo", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("logincount", sp.getInt("logincount", 0) + 1);
		editor.commit();
	}

	private int lastPuz;
	/**
	 * Set by the first back press and cleared 2000 ms later. A second press inside that window
	 * exits.
	 */
	private boolean doubleBackToExitPressedOnce;

	@Override
	public void onBackPressed() {
		// On launch counts 3, 6, 9 and so on, the exit dialog replaces the double-press rule. The
		// count does not change during the activity's life, so every back press in such a session
		// shows the dialog.
		if ((getLoginCount() % 3) == 0) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(FirstPage.this);
			alertDialog.setTitle(R.string.exittitle);
			alertDialog.setMessage(R.string.exittext);
			alertDialog.setNegativeButton(R.string.exitexit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Calls Activity's own back handling from inside the listener, which finishes
					// the screen and skips this override.
					FirstPage.super.onBackPressed();
				}
			});
			alertDialog.setPositiveButton(R.string.exitshare, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// share

					List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
					for (ApplicationInfo packageInfo : packages) {
						if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1 && (packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1) {
							if (packageInfo.sourceDir.contains("com.example.test")) {
								break;
							}
						}

					}

					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharecontent) + "\n" + "http://cafebazaar.ir/app/com.beltarex.guessword/?l=fa");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharesubject));

					startActivity(Intent.createChooser(shareIntent, "Share..."));
				}
			});
			Dialog d = alertDialog.create();
			d.show();
			return;
		}
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "برای خروج دکمه بازگشت را دوباره بزنید!", Toast.LENGTH_SHORT).show();

		// The Handler is created on the UI thread, so the reset runs there after 2 seconds.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

	@Override
	public void onStart() {
		// Runs before super.onStart, so the views are rebuilt each time the screen becomes visible
		// again.
		setContent();
		super.onStart();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen fully lit while this activity is visible.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
		wl.acquire();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		wl.release();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Only checks that some active network exists. It shows a toast and returns false when none
	 * does.
	 */
	public static boolean checkInternet(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			Toast.makeText(activity, "اینترنتت مشکل داره!", Toast.LENGTH_SHORT).show();

			return false;
		} else
			return true;
	}

	/**
	 * Falls back to "null yet" when no push id is stored. A phone number is appended after a
	 * space. With no number, "nullnumber" is appended with no space, so "abc" becomes
	 * "abcnullnumber".
	 */
	private String getRegid() {
		String regId;
		regId = getSharedPreferences("regid", 0).getString("regid", "null yet");
		String mPhoneNumber = null;
		try {
			TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			mPhoneNumber = tMgr.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return regId + (mPhoneNumber == null ? "nullnumber" : " " + mPhoneNumber);
	}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	private int getVersionCode() {
		int v = 0;
		try {
			v = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return v;
	}

	public static final int forceupdate = 2341;

	/**
	 * Expects an int "vc" and a string "vm". The dialog opens when the installed version code is
	 * less than or equal to vc, so installed 5 with vc 5 still shows it. Missing keys throw, the
	 * exception is caught, and no dialog appears.
	 */
	private void checkForceUpdateWithGivenJo(JSONObject jo) {
		try {
			int vc = jo.getInt("vc");
			String vm = jo.getString("vm");
			if (getVersionCode() <= vc) {
				Intent intent = new Intent(this, ForceUpdateDialog.class);
				intent.putExtra("vm", vm);
				startActivityForResult(intent, forceupdate);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * With null, the last cached reply under "fu" is parsed if one exists. A non-null reply is
	 * cached before parsing, so it serves later offline runs even if it fails to parse now.
	 */
	private void checkForceUpdate(String raw) {
		if (raw == null) {
			SharedPreferences sp = getSharedPreferences("fu", 0);
			if (sp.contains("fu")) {
				try {
					JSONObject jo = new JSONObject(sp.getString("fu", "def"));
					checkForceUpdateWithGivenJo(jo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			SharedPreferences sp = getSharedPreferences("fu", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("fu", raw);
			editor.commit();

			try {
				JSONObject jo = new JSONObject(raw);
				checkForceUpdateWithGivenJo(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
