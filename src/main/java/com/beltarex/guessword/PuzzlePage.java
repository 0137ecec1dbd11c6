/*
 * Runs one word-guessing puzzle: it loads a puzzle record, plays its sound clip, shows its lyrics
 * and title, and lays the answer out as blank slots (aib) above 21 letter buttons (qib) that hold
 * the answer's letters plus random fillers. Tapping a letter fills the first empty slot, and
 * tapping a slot returns its letter. When every slot matches, win() pays coins and unlocks the
 * next puzzle. Paid helps from HelpDialog remove filler letters (del) or reveal answer letters
 * (rec). Each use is saved as a Del or Rec row and replayed by init() when the puzzle is reopened.
 * setContent() must run setViews, setAns, setQv, setViewsContent, setViewListeners and init in
 * that order, because each step reads arrays or views that the earlier ones fill.
 */
package com.beltarex.guessword;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.sellevel.hadsbezan.db.Del;
import com.sellevel.hadsbezan.db.Puzzle;
import com.sellevel.hadsbezan.db.Rec;
import com.beltarex.guessword.util.Util;

import java.util.ArrayList;

public class PuzzlePage extends Activity {
	/**
	 * Letter ids of the answer with dots and spaces removed, one entry per answer slot.
	 */
	private int [] ans;	
	/**
	 * Letter id shown on each of the 21 letter buttons, indexed like qib.
	 */
	private int [] qv;
	/**
	 * Letter id currently placed in each answer slot, indexed like ans; -1 means the slot is
	 * empty.
	 */
	private int [] curAns;
	/**
	 * For each letter button, the answer index it filled, as returned by addAns or set by rec.
	 */
	private int [] whereIsQ;
	/**
	 * True while a letter button's letter sits in an answer slot or has been revealed there.
	 */
	private boolean [] choosed;
	private ScrollView sv;
	private ImageButton play;
	private ImageView helpiv;
	private TextView lyrics;
	private TextView title;
	private TextView cointv;
	/**
	 * 21 letter buttons and 18 answer slots, the slots being two rows of 9 (indices 0-8 and 9-17).
	 */
	private ImageButton [] qib = new ImageButton[21];
	private ImageButton [] aib = new ImageButton[18];
	private Puzzle p;
	private MediaPlayer mp;
	/**
	 * Maps each answer index to the aib index of the slot that displays it, after word wrapping
	 * and centering.
	 */
	private int [] isshowing;
	/**
	 * Indices into qib of filler buttons, meaning positions where qRndArr is -1, in a shuffled
	 * order that help1 consumes.
	 */
	private int [] delRndArr;
	/**
	 * Built like qv before its shuffle (answer indices first, -1 for fillers) and shuffled with
	 * the same puzzle id; rec reads qRndArr[i] as the answer index of the letter on qib[i].
	 */
	private int [] qRndArr;
	/**
	 * Answer indices in shuffled order; help2 reveals the first one whose slot is still empty.
	 */
	private int [] recRndArr;
	private int [] recedArr;
	private int [] deledArr;
	View coinl;
	final Handler hshake = new Handler();
	private Runnable rshake;
	final Handler hscale = new Handler();
	private Runnable rscale;
	final Handler hunscale = new Handler();
	private Runnable unscale;
	/**
	 * In-memory copies of the Del and Rec rows made since the activity started or since the last
	 * win; init replays these instead of the database when the puzzle is already solved.
	 */
	ArrayList<Del> newDels = new ArrayList<Del>();
	ArrayList<Rec> newRecs = new ArrayList<Rec>();
	/**
	 * Request codes matched in onActivityResult.
	 */
	public static final int nextLevelDialogCode = 2342;
	public static final int helpDialog = 4345;
	/**
	 * Acquired in onStart and released in onStop, so the screen stays on only while the activity
	 * is visible.
	 */
	PowerManager.WakeLock wl;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.puzzlepage);
		// Shows FirstPuzzleHelp once; the flag is written right away so later launches skip it.
		if(isFirstTime())
		{
			Intent i = new Intent(this,FirstPuzzleHelp.class);
			startActivity(i);
			setFirstTime();
		}	
		setContent();
		coinl = findViewById(R.id.coinl);
		// Any result from IapDialog comes back through onActivityResult, which refreshes the coin
		// count.
		coinl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PuzzlePage.this, IapDialog.class);
				i.putExtra("id", p.getId()+"");
				PuzzlePage.this.startActivityForResult(i, FirstPage.iapDialogRequestCode);
			}
		});
	}
	 @Override
	protected void onResume() {
		 super.onResume();
		 // Coins can change in other screens, so the count is reread on every resume.
		 cointv.setText(Util.getCoinNumber(this)+"");
		 cointv.setTextSize(Splash.fontSize*2);
	}
	 /**
	  * The preference only needs to exist; its stored value is never read.
	  */
	 private boolean isFirstTime() {
			SharedPreferences sp = getSharedPreferences("firstpuz", 0);
			return !sp.contains("y");
		}
		
		private void setFirstTime() {
			SharedPreferences sp = getSharedPreferences("firstpuz", 0);
	        SharedPreferences.Editor editor = sp.edit();
	        editor.putBoolean("y", true);
	        editor.commit();
		}
	/**
	 * Also runs again from onActivityResult to load the next puzzle in the same activity, so every
	 * step must rebuild its state from scratch.
	 */
	private void setContent() {
		 setViews();
		 sv.fullScroll(ScrollView.FOCUS_UP);
		 ContentValues cv = new ContentValues();
		 cv.put("id", getIntent().getIntExtra("puzzleid", -1)+"");
		 //save last puzzle 
		 SharedPreferences sp = getSharedPreferences("lastPuz", 0);
	        SharedPreferences.Editor editor = sp.edit();
	        editor.putInt("lastPuz", getIntent().getIntExtra("puzzleid", -1));
	        editor.commit();
		 // Takes the first Puzzle matching the id from the intent; the id is also stored under
		 // lastPuz above.
		 p = ((Puzzle[]) new Puzzle(this).get(cv))[0];
		 final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		 final String deviceId = tm.getDeviceId();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("Puzzle", p.getId()+"", deviceId, null).build());
		 // Reset before setQv, which draws its filler letters from Util.getRnd().
		 Util.resetRnd(p.getId());
		 setAns();
		 setQv();
		 try {
				// When the next level loads, the previous clip's player is released before a new
				// one is made.
				if (mp != null) {
					mp.release();
				}
				
			
			mp = new MediaPlayer();
			AssetFileDescriptor afd = p.getSoundFileDescriptor();
			mp.setDataSource(afd.getFileDescriptor(), afd
							.getStartOffset(), afd.getLength()
							);
			afd.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		 
		 setViewsContent();
		 setViewListeners();
		
		
		init();
	}


	/**
	 * Builds the shuffled index tables used by the helps, then replays saved reveals and removals
	 * so a reopened puzzle shows its earlier help state.
	 */
	private void init() {
		//set qrndArr
		qRndArr = new int[21];
		// Example: with 5 answer letters, entries 0-4 hold 0-4 and entries 5-20 hold -1 before
		// shuffling.
		for(int i = 0 ; i < qRndArr.length ; i++)
		{
			if(i < ans.length)
				qRndArr[i] = i;
			else
				qRndArr[i] = -1;
		}
		Util.shuffleArray(qRndArr , p.getId());
		// set recRndArr
		recRndArr = new int[ans.length];
		for(int i = 0 ; i < recRndArr.length ; i++)
		{
			recRndArr[i] = i;
		}
		Util.shuffleArray(recRndArr , p.getId());
		int tmp = 0;
		for(int i = 0; i < qRndArr.length ; i++)
		{
			if(qRndArr[i] == -1)
				tmp++;
		}
		// Count the -1 entries first so delRndArr has exactly one entry per filler button.
		delRndArr = new int[tmp];
		tmp = 0;
		for(int i = 0; i < qRndArr.length ; i++)
		{
			if(qRndArr[i] == -1)
				delRndArr[tmp++] = i;
		}
		Util.shuffleArray(delRndArr , p.getId());
		// read from storage
		ContentValues cv = new ContentValues();
		cv.put("puzid", p.getId());
		Rec [] rarr = null;
		// A solved puzzle ignores stored rows and replays only this activity's in-memory list.
		if(p.issolved != 2)
			rarr = (Rec[]) new Rec(PuzzlePage.this).get(cv);
		else
		{
			rarr = new Rec[newRecs.size()];
			for(int i = 0 ; i<newRecs.size();i++)
				rarr[i] = newRecs.get(i);
		}
		if (rarr != null) {
			recedArr = new int[rarr.length];
		}
		for (int i = 0; (rarr != null) && i < rarr.length; i++) {
			recedArr[i] = rarr[i].rec;
			rec(recedArr[i]);
		}
		
		Del [] darr = null;
		if(p.issolved != 2)
		 darr = (Del[]) new Del(PuzzlePage.this).get(cv);
		else
		{
			darr = new Del[newDels.size()];
			for(int i = 0 ; i<newDels.size();i++)
				darr[i] = newDels.get(i);
		}
		if (darr != null) {
			deledArr = new int[darr.length];
		}
		for (int i = 0; (darr != null) && i < darr.length; i++) {
			deledArr[i] = darr[i].del;
			del(deledArr[i]);
		}
	}

	/**
	 * Removes filler button t for help1: if its letter is in an answer slot, that slot is cleared
	 * and the button restored, then the button is blanked and disabled and the removal saved.
	 */
	private void del(int t) {
		// whereIsQ[t] is the answer index, and isshowing maps it to the slot view to clear.
		if(choosed[t])
			{
			//delete added char
			freeAib(isshowing[whereIsQ[t]]);
			delAns(whereIsQ[t]);
			}
		//delete char
		qib[t].setImageBitmap(getResImage(0,PuzzlePage.this , qib[t].getWidth() , qib[t].getHeight()));
		qib[t].setEnabled(false);
		//write in db
		Del d = new Del(PuzzlePage.this);
		newDels.add(d);
		d.puzid = p.getId();
		d.del = t;
		d.save();
		
	}

	/**
	 * Reveals answer index t: finds the letter button that carries it, locks that button, writes
	 * the correct letter into the slot with image 33 + letter id, disables the slot, saves a Rec
	 * row and checks for a win.
	 */
	private void rec(int t) {
		int tmp = -1;
		for(int i = 0 ; i < qRndArr.length ; i++)
		{
			if(qRndArr[i] == t)
				{
					tmp = i;
					break;
				}
		}
		// If that button's letter was already placed somewhere, that slot is emptied before the
		// button is reassigned to slot t.
		if(choosed[tmp])
		{
		//delete chars which were added 
			freeAib(isshowing[whereIsQ[tmp]]);
			delAns(whereIsQ[tmp]);
		}
		
		qib[tmp].setClickable(false);
		qib[tmp].setImageBitmap(getResImage(0 ,PuzzlePage.this , qib[tmp].getWidth() , qib[tmp].getHeight()));
		choosed[tmp] = true;
		whereIsQ[tmp] = t;
		// The revealed slot's aib is disabled, so slot taps cannot undo a reveal.
		curAns[t] = ans[t];
		int temp = isshowing[t];
		aib[temp].setEnabled(false);
		aib[temp].setImageBitmap(getResImage(33 + ans[t], PuzzlePage.this , aib[temp].getWidth() , aib[temp].getHeight()));
		//write in db
		Rec r = new Rec(PuzzlePage.this);
		newRecs.add(r);
		r.puzid = p.getId();
		r.rec = t;
		r.save();
		//if all char rec => win
		if(checkAns())
		{	
			// A reveal can complete the answer, so help2 and the replay in init can both end in
			// win().
			win();
		}
	}
	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.release();
			play.setImageResource(R.drawable.play);
		}
		hshake.removeCallbacks(rshake);
		hscale.removeCallbacks(rscale);
		hunscale.removeCallbacks(unscale);
		super.onDestroy();
	
	}
	/**
	 * The first back press while audio plays only stops and rewinds it; a second press leaves the
	 * page.
	 */
	@Override
	public void onBackPressed() {
		if(mp != null && mp.isPlaying())
		{
			
			mp.pause();
			mp.seekTo(0);
			play.setImageResource(R.drawable.play);
		}else
			super.onBackPressed();
		
	}
	/**
	 * Puts the answer letters plus random fillers on the 21 letter buttons in shuffled order. It
	 * must follow setAns, because it reads ans.
	 */
	private void setQv() {
		qv = new int[21];
		whereIsQ = new int[21];
		choosed = new boolean[qv.length];
		for(int i = 0 ; i < ans.length ; i++)
		{
			qv[i] = ans[i];
			whereIsQ[i] = -1;
		}
		for(int i = ans.length ; i < 21 ; i++)
		{
			// Filler ids fall in 1..33.
			qv[i] = Util.getRnd().nextInt(33)+1;
		}
		Util.shuffleArray(qv , p.getId());
		for(int i = 0 ; i < qv.length ; i++)
		{
			qib[i].setImageBitmap(getResImage(qv[i], this , qib[i].getWidth() , qib[i].getHeight()));
		}
		
	}
	
	/**
	 * Returns the preloaded bitmap for id t; the activity and size arguments are not used. Id 0 is
	 * drawn on blanked buttons.
	 */
	public static Bitmap getResImage(int t , Activity ac , int x , int y)
	{
		return Splash.chars[t];
		
	}
	/**
	 * Wires the player, the letter and slot buttons, and two repeating animations: a shake on the
	 * help icon and a pulse on the play button.
	 */
	private void setViewListeners() {
		try {
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer arg0) {
				play.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The first play tap cancels the pulse animation so the play button stops
						// pulsing.
						hscale.removeCallbacks(rscale);
						hunscale.removeCallbacks(unscale);
						if(mp.isPlaying())
							{
							
							mp.pause();
							((ImageButton) findViewById(R.id.play)).setImageResource(R.drawable.play);
							}
						else
							{
							mp.start();
							((ImageButton) findViewById(R.id.play)).setImageResource(R.drawable.pause);
							}
					}
				});
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				play.setImageResource(R.drawable.play);				
			}
		});
		for(int i = 0 ; i < qib.length ; i++)
		{
			final int ti = i;
			qib[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Letters are accepted only while a slot is empty; once all slots are full,
					// taps are ignored until a slot is cleared.
					if(getFirstEmptyAns() != -1)
					{
						qib[ti].setClickable(false);
						qib[ti].setImageBitmap(getResImage(0,PuzzlePage.this , qib[ti].getWidth() , qib[ti].getHeight()));
						whereIsQ[ti] = addAns(qv[ti]);
						choosed[ti] = true;
					}
				}
			});
		}
		for(int i = 0 ; i < aib.length ; i++)
		{
			final int ti = i;
			aib[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// getShowingNum converts the slot view index back to an answer index for
					// delAns.
					freeAib(ti);
					delAns(getShowingNum(ti));
				}
			});
		}
		helpiv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PuzzlePage.this, HelpDialog.class);
				i.putExtra("id", p.getId()+"");
				PuzzlePage.this.startActivityForResult(i, helpDialog);
			}
		});
		// setContent can run again for the next puzzle, so pending callbacks are removed first to
		// avoid parallel animation chains.
		if(hshake!= null && rshake!= null)
			hshake.removeCallbacks(rshake);
		if(hscale!= null && rscale!= null)
			hscale.removeCallbacks(rscale);
		if(hunscale!= null && unscale!= null)
			hunscale.removeCallbacks(unscale);
		// Shake starts after 3 s and repeats every 9 s.
		rshake = new Runnable() {
			
			@Override
			public void run() {
				Animation an = AnimationUtils.loadAnimation(PuzzlePage.this,R.anim.shake);
				helpiv.startAnimation(an);
				hshake.postDelayed(rshake, 9000);
			}
		};
		hshake.postDelayed(rshake, 3000);
		// Scale, then unscale 300 ms later, then scale again after 300 ms; every third cycle waits
		// 2000 ms.
		rscale = new Runnable() {
			
			@Override
			public void run() {
				Animation an = AnimationUtils.loadAnimation(PuzzlePage.this,R.anim.scale);
				play.startAnimation(an);
				hunscale.postDelayed(unscale, 300);
			}
		};
		unscale = new Runnable() {
			
			@Override
			public void run() {
				Animation an = AnimationUtils.loadAnimation(PuzzlePage.this,R.anim.unscale);
				play.startAnimation(an);
				// unscalecnt is a field, so the pulse rhythm carries over into the next puzzle
				// loaded here.
				unscalecnt++;
				if(unscalecnt%3 !=0)
					hscale.postDelayed(rscale, 300);
				else
					hscale.postDelayed(rscale, 2000);
			}
		};
		hscale.postDelayed(rscale, 2000);
	}
	int unscalecnt;
	/**
	 * Pauses or starts the clip and updates the play icon to match.
	 */
	private void setPlayMp(boolean b) {
		if(!b)
		{
			mp.pause();
			((ImageButton) findViewById(R.id.play)).setImageResource(R.drawable.play);
		}
		else
		{
			mp.start();	
			((ImageButton) findViewById(R.id.play)).setImageResource(R.drawable.pause);
		}
		
	}
	/**
	 * Blanks the slot view and leaves it clickable.
	 */
	private void freeAib(int t) {
		aib[t].setClickable(true);
		aib[t].setImageBitmap(getResImage(0,PuzzlePage.this , aib[t].getWidth() , aib[t].getHeight()));
	}
	/**
	 * Empties answer slot t: finds the chosen letter button whose letter sits in that slot, makes
	 * it clickable with its letter shown again, and sets the slot to -1.
	 */
	private void delAns(int t) {
		int ind = 0;
		for(ind = 0; ind < qv.length ; ind++)
		{
			if(qv[ind] == curAns[t] && choosed[ind] && whereIsQ[ind] == t)
				break;
		}
		// When no chosen button sits in that slot (for example, when the slot is already empty),
		// the loop ends at 21 and nothing changes.
		if(ind != 21)
		{
			qib[ind].setClickable(true);
			qib[ind].setImageBitmap(getResImage(qv[ind] , PuzzlePage.this , qib[ind].getWidth() , qib[ind].getHeight()));
			choosed[ind] = false;
			curAns[t] = -1;
		}
	}
	/**
	 * Scans answer slots in order; -1 when all are filled.
	 */
	private int getFirstEmptyAns() {
		int ret = -1;
		for (int i = 0; i < curAns.length; i++) {
			if (curAns[i] == -1) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Draws letter t in the first empty slot and returns that slot's answer index. The caller must
	 * first make sure one is empty, since an index of -1 would fail here.
	 */
	private int addAns(int t) {
		int ind = getFirstEmptyAns();
		aib[isshowing[ind]].setClickable(true);
		aib[isshowing[ind]].setImageBitmap(getResImage(t, PuzzlePage.this , aib[isshowing[ind]].getWidth() , aib[isshowing[ind]].getHeight()));
		curAns[ind] = t;
		if (checkAns()) {
			win();
		}
		return ind;
	}

	
	/**
	 * Pays Util.solveAward coins only the first time a puzzle is solved. It marks the puzzle solved (2),
	 * unlocks the next one (1) and opens NextLevelDialog with the answer text.
	 */
	private void win() {
		Intent i = new Intent(this, NextLevelDialog.class);
		if(p.issolved != 2)
		{
			i.putExtra("issolved", true);
			Util.setCoinNumber(Util.getCoinNumber(this)+Util.solveAward , this);
			cointv.setText(Util.getCoinNumber(this)+"");
			cointv.setTextSize(Splash.fontSize*2);
		}
		p.issolved = 2;
		p.save();
		// When the next puzzle is the same puzzle, as for the last level, or is already solved,
		// its state is left alone.
		if(p.getNextPuzzle().getId()  != p.getId() && p.getNextPuzzle().issolved != 2)
		{
			p.getNextPuzzle().issolved = 1;
			p.getNextPuzzle().save();
		}
		// Cleared so that the next puzzle, which may already be solved, replays an empty history
		// in init.
		newDels = new ArrayList<Del>();
		newRecs = new ArrayList<Rec>();
		i.putExtra("ans", p.ans);
		setPlayMp(false);
		startActivityForResult(i, nextLevelDialogCode);
	}

	/**
	 * True only when every slot equals its answer letter; empty slots hold -1 and fail the match.
	 */
	private boolean checkAns() {
		boolean ret = true;
		for (int i = 0; i < ans.length; i++) {
			if (ans[i] != curAns[i]) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * Inverse of isshowing; -1 if no answer index uses slot n.
	 */
	private int getShowingNum(int n) {
		int ret = -1;
		for(int i = 0 ;  i < isshowing.length ; i++)
		{
			if(isshowing[i] == n)
			{
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Assigns cointv and helpiv, which onResume and setViewListeners use, so this must run before
	 * them.
	 */
	private void setViewsContent() {
		lyrics.setText(p.lyrics);
		lyrics.setTextSize((float) (Splash.fontSize*1.7));
		title.setText(p.title);
		title.setTextSize((float) (Splash.fontSize*1.7));
		cointv = (TextView)findViewById(R.id.cointv);
		cointv.setText(Util.getCoinNumber(PuzzlePage.this)+"");
		cointv.setTextSize(Splash.fontSize*2);
		helpiv = (ImageView) findViewById(R.id.help);
	}

	/**
	 * Looks the views up again on each load, which undoes the aib reordering that setAns did for
	 * the previous puzzle.
	 */
	private void setViews() 	{
		play = (ImageButton)findViewById(R.id.play);
		title = (TextView)findViewById(R.id.title);
		lyrics = (TextView)findViewById(R.id.lyrics);
		sv = (ScrollView) findViewById(R.id.sv);
		aib[0] = (ImageButton) findViewById(R.id.aib1);
		aib[1] = (ImageButton) findViewById(R.id.aib2);
		aib[2] = (ImageButton) findViewById(R.id.aib3);
		aib[3] = (ImageButton) findViewById(R.id.aib4);
		aib[4] = (ImageButton) findViewById(R.id.aib5);
		aib[5] = (ImageButton) findViewById(R.id.aib6);
		aib[6] = (ImageButton) findViewById(R.id.aib7);
		aib[7] = (ImageButton) findViewById(R.id.aib8);
		aib[8] = (ImageButton) findViewById(R.id.aib9);
		aib[9] = (ImageButton) findViewById(R.id.aib10);
		aib[10] = (ImageButton) findViewById(R.id.aib11);
		aib[11] = (ImageButton) findViewById(R.id.aib12);
		aib[12] = (ImageButton) findViewById(R.id.aib13);
		aib[13] = (ImageButton) findViewById(R.id.aib14);
		aib[14] = (ImageButton) findViewById(R.id.aib15);
		aib[15] = (ImageButton) findViewById(R.id.aib16);
		aib[16] = (ImageButton) findViewById(R.id.aib17);
		aib[17] = (ImageButton) findViewById(R.id.aib18);
		qib[0] = (ImageButton) findViewById(R.id.qib1);
		qib[1] = (ImageButton) findViewById(R.id.qib2);
		qib[2] = (ImageButton) findViewById(R.id.qib3);
		qib[3] = (ImageButton) findViewById(R.id.qib4);
		qib[4] = (ImageButton) findViewById(R.id.qib5);
		qib[5] = (ImageButton) findViewById(R.id.qib6);
		qib[6] = (ImageButton) findViewById(R.id.qib7);
		qib[7] = (ImageButton) findViewById(R.id.qib10);
		qib[8] = (ImageButton) findViewById(R.id.qib11);
		qib[9] = (ImageButton) findViewById(R.id.qib12);
		qib[10] = (ImageButton) findViewById(R.id.qib13);
		qib[11] = (ImageButton) findViewById(R.id.qib14);
		qib[12] = (ImageButton) findViewById(R.id.qib15);
		qib[13] = (ImageButton) findViewById(R.id.qib16);
		qib[14] = (ImageButton) findViewById(R.id.qib19);
		qib[15] = (ImageButton) findViewById(R.id.qib20);
		qib[16] = (ImageButton) findViewById(R.id.qib21);
		qib[17] = (ImageButton) findViewById(R.id.qib22);
		qib[18] = (ImageButton) findViewById(R.id.qib23);
		qib[19] = (ImageButton) findViewById(R.id.qib24);
		qib[20] = (ImageButton) findViewById(R.id.qib25);
		for(int i = 0 ; i <21  ; i++)
		{
			qib[i].setEnabled(true);
			qib[i].setClickable(true);
			if(i < 18)
			{
				aib[i].setEnabled(true);
				aib[i].setClickable(true);
			}
		}
		
	}

	/**
	 * Builds ans, then places the words on two 9-slot rows, centers each row, reverses row order
	 * in aib, shows only the used slots as blanks and empties curAns.
	 */
	private void setAns() {
		ArrayList<Character> arr = new ArrayList<Character>();
		for (int i = 0; i < p.ans.length(); i++) {
			if(p.ans.charAt(i) == '.' || p.ans.charAt(i) == ' ')
				continue;
			arr.add(p.ans.charAt(i));
		}
		ans = new int[arr.size()];
		for (int i = 0; i < arr.size(); i++) {
			ans[i] = Util.getUniqueCharId(arr.get(i));
		}
		//set isshowing
		isshowing = new int[ans.length];
		String [] strs =p.ans.replace(".", "").split(" "); 
		// Example "ab cd": "ab" takes slots 0,1 and sum becomes 3; "cd" takes 3,4; the last slot
		// is 4, so the shift is (8-4)/2=2, giving slots 2,3,5,6.
		int cnt = 0 , sum = 0;
		//set firsts
		int i = 0;
		// one slot is left between words
		for(i =0 ; i < strs.length && strs[i].length()+sum <= 9 ; i++, sum++)
		{
			for(int k = 0 ; k < strs[i].length() ; k++)
				isshowing[cnt++] = sum++;
			
		}
		
		// Words that did not fit on the first row start at slot 9 on the second row.
		sum = 9;
		//set seconds
		for(; i < strs.length ; i++)
		{
			for(int k = 0 ; k < strs[i].length() ; k++)
				isshowing[cnt++] = sum++;
			sum++;
		}
		//move to center of line ;
		// first line
		int tmp = 0;
		// tmp becomes the last first-row slot used, and half the free space to slot 8 is added to
		// each first-row slot.
		for(i = 0 ; i < isshowing.length && isshowing[i] < 9 ; i++)
			tmp = isshowing[i];
		tmp = (8-tmp)/2;
		for(i = 0 ; i < isshowing.length && isshowing[i] < 9 ; i++)
			isshowing[i] += tmp;
		tmp = 9;
		for(int temp = i ; temp < isshowing.length && isshowing[temp] < 18 ; temp++)
			tmp = isshowing[temp];
		tmp = (17-tmp)/2;
		for(; i < isshowing.length && isshowing[i] < 18 ; i++)
			isshowing[i] += tmp;
		//reverse aib
		for(i = 0 ; i < 4 ; i++)
		{
			// Swaps i with 8-i, so aib[0] becomes the view with id aib9 and each row fills from
			// the opposite end.
			ImageButton tmpib = aib[i];
			aib[i] = aib[8-i];
			aib[8-i]= tmpib;
		}
		// Same reversal for the second row: 9 with 17, 10 with 16, 11 with 15, 12 with 14.
		for(i = 9 ; i < 13 ; i++)
		{
			ImageButton tmpib = aib[i];
			aib[i] = aib[9+17-i];
			aib[9+17-i]= tmpib;
		}
		// clean view
		for(i= 0 ; i < aib.length ; i++)
		{
			// All 18 slots are hidden first, and only those listed in isshowing are shown again.
			aib[i].setVisibility(View.INVISIBLE);
			aib[i].setClickable(false);
		}
		for(i = 0 ; i < isshowing.length ; i++)
		{
			aib[isshowing[i]].setVisibility(View.VISIBLE);
			aib[isshowing[i]].setImageBitmap(getResImage(Util.getUniqueCharId(' '),PuzzlePage.this , aib[isshowing[i]].getWidth() , aib[isshowing[i]].getHeight()));
		}
		// Every slot starts empty.
		curAns = new int[ans.length];
		for (i = 0; i < curAns.length; i++) {
			curAns[i] = -1;
		}

	}
	/**
	 * Picks four distinct positions in delRndArr for help1, preferring unused filler buttons, then
	 * fillers currently placed in a slot. It returns null and shows Util.imposDialog when fewer
	 * than four enabled fillers remain.
	 */
	private int [] isDeletable()
	{
		int ret [] = {-1,-1,-1,-1};
		for(int i = 0 ; i< 4 ; i++)
		{
			int tmp = 0;
			for(tmp = 0 ; tmp < delRndArr.length ;tmp++)
			{
				if(!qib[delRndArr[tmp]].isEnabled() || !qib[delRndArr[tmp]].isClickable())
					continue;
				if(ret[0] == tmp || ret[1] == tmp|| ret[2] == tmp )
					continue;
				break;
			}
			// No free filler is left, so a filler that sits in a slot is taken instead; del will
			// clear that slot.
			if(tmp == delRndArr.length)
			{
				for(tmp = 0 ; tmp < delRndArr.length ;tmp++)
					if(!qib[delRndArr[tmp]].isEnabled() || !choosed[delRndArr[tmp]])
						continue;
					else if(ret[0] == tmp || ret[1] == tmp|| ret[2] == tmp )
					continue;
					else
						break;
			}
			// ret holds indices into delRndArr, not button indices.
			if(tmp != delRndArr.length)
				ret[i] = tmp;
			else
			{
				Util.imposDialog(this);
				ret = null;
				break;
			}
		}
		return ret;
	}
	/**
	 * The check runs before expense, so no coins are taken when fewer than four fillers can be
	 * removed.
	 */
	private void help1() {
		int [] tmp = isDeletable();
		if(tmp== null)
			return;
		if(!expense(0))
			return;
		cointv.setText(Util.getCoinNumber(this)+"");
		cointv.setTextSize(Splash.fontSize*2);
		del(delRndArr[tmp[0]]);
		del(delRndArr[tmp[1]]);
		del(delRndArr[tmp[2]]);
		del(delRndArr[tmp[3]]);
	}
	/**
	 * Reveals one empty slot, picked in recRndArr order.
	 */
	private void help2() {
		int tmp = 0;
		for(tmp = 0 ; tmp < recRndArr.length  ; tmp++)
			if(curAns[recRndArr[tmp]] != -1)
				continue;
			else
				break;
		// every answer slot is already filled
		if(tmp == recRndArr.length)
		{
			Util.imposDialog(this);
			return;
		}
		if(!expense(1))
			return;
		cointv.setText(Util.getCoinNumber(this)+"");
		cointv.setTextSize(Splash.fontSize*2);
		// Converts the shuffled position into the answer index that rec expects.
		rec(recRndArr[tmp]);
	}
	/**
	 * Solves the puzzle outright; since issolved is not yet 2, win() also pays the solve reward.
	 */
	private void help3() {
		if(!expense(2))
			return;
		cointv.setText(Util.getCoinNumber(this)+"");
		cointv.setTextSize(Splash.fontSize*2);
		win();
	}
	/**
	 * Help t costs Util.helpCost[t] coins. On a solved puzzle, helps are free and never blocked.
	 */
	private boolean expense(int t) {
		if(Util.getCoinNumber(this) < Util.helpCost[t] && p.issolved != 2 )
		{
			Util.notEnoughCoin(this);
			return false;
		}
		if(p.issolved != 2 )
			Util.setCoinNumber(Util.getCoinNumber(this)-Util.helpCost[t], this);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		cointv.setText(Util.getCoinNumber(this)+"");
		cointv.setTextSize(Splash.fontSize*2);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case nextLevelDialogCode:
				// A "b" answer from the dialog leaves the page. A last puzzle, whose next puzzle
				// is itself, goes back. Otherwise the next puzzle loads in place.
				if(data.getStringExtra("p").equals("b"))
				{
					finish();
				}
				else if(p.getNextPuzzle().getId() == p.getId())
				{
					onBackPressed();
				}
				else
				{
					// The intent extra is rewritten because setContent reads the puzzle id from
					// the intent.
					getIntent().putExtra("puzzleid", p.getNextPuzzle().getId());
					setContent();
				}
				break ;
			case helpDialog:
				// The help dialog returns 1, 2 or 3 under "h"; other values do nothing.
				switch (data.getIntExtra("h", -1)) {
				case 1:
					help1();
					break;
				case 2:
					help2();
					break;
				case 3:
					help3();
					break;

				default:
					break;
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	 /**
	  * FULL_WAKE_LOCK keeps the screen on while the puzzle is visible.
	  */
	 @Override
		public void onStart() {
			super.onStart();
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			wl.acquire();
			EasyTracker.getInstance(this).activityStart(this);
		}
	 @Override
	public void onStop() {
		super.onStop();
		// Releases the lock acquired in the matching onStart.
		wl.release();
		EasyTracker.getInstance(PuzzlePage.this).activityStop(PuzzlePage.this);
	}
	
}
