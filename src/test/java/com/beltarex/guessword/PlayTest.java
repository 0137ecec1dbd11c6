/*
 * Plays the first puzzle through PuzzlePage under Robolectric. Before each test, FirstPage is
 * launched, a tap on the first puzzle's button builds PuzzlePage from the intent it starts, and
 * the one-time help must open. The helpers find the letter buttons, tap letters by tile bitmap,
 * and run a help by building HelpDialog and passing its result back to the page. The tests cover
 * answers and their rewards, the play button, help costs and refusals, the record screen, reveals,
 * a dot in the answer, and stopping animations.
 */
package com.beltarex.guessword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltarex.guessword.util.Util;
import com.sellevel.hadsbezan.db.Puzzle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private FirstPage first;
	private PuzzlePage page;
	private ActivityController<PuzzlePage> pageController;

	/** FirstPage, then a tap on the first puzzle; the one-time help is closed. */
	@Before
	public void openFirstPuzzle() {
		first = Host.launch();
		ViewPager pager = (ViewPager) first.findViewById(R.id.pager);
		pager.getChildAt(0).findViewById(R.id.ib1).performClick();
		Intent i = shadowOf(first).getNextStartedActivity();
		pageController = Robolectric.buildActivity(PuzzlePage.class, i).setup();
		page = pageController.get();
		assertNotNull(Host.next(page, FirstPuzzleHelp.class));
	}

	private List<ImageButton> letters() {
		List<ImageButton> l = new ArrayList<ImageButton>();
		// The grid root is qib1's grandparent; its last three rows hold seven letter buttons each,
		// 21 in all.
		ViewGroup root = (ViewGroup) page.findViewById(R.id.qib1).getParent().getParent();
		for (int r = root.getChildCount() - 3; r < root.getChildCount(); r++)
			for (int c = 0; c < 7; c++)
				l.add((ImageButton) ((ViewGroup) root.getChildAt(r)).getChildAt(c));
		return l;
	}

	private void tap(String word) {
		for (char ch : word.toCharArray())
			for (ImageButton b : letters())
				if (b.isClickable() && b.isEnabled() && ((BitmapDrawable) b.getDrawable()).getBitmap() == Splash.chars[Util.getUniqueCharId(ch)]) {
					b.performClick();
					break;
				}
	}

	private int coins() {
		return Integer.parseInt(((TextView) page.findViewById(R.id.cointv)).getText().toString());
	}

	private void help(int h) {
		page.findViewById(R.id.help).performClick();
		HelpDialog d = Host.next(page, HelpDialog.class);
		d.findViewById(h == 1 ? R.id.help1 : h == 2 ? R.id.help2 : R.id.help3).performClick();
		// HelpDialog was built, not launched for a result, so its result code and intent are
		// handed to the page by hand.
		shadowOf(page).receiveResult(new Intent(page, HelpDialog.class), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
	}

	private int clickableLetters() {
		int n = 0;
		for (ImageButton b : letters())
			if (b.isClickable())
				n++;
		return n;
	}

	private int disabledLetters() {
		int n = 0;
		for (ImageButton b : letters())
			if (!b.isEnabled())
				n++;
		return n;
	}

	@Test
	public void wrongAnswerStaysAndRightAnswerWins() {
		// These are the answer's letters in a wrong order, so no activity may start.
		tap("ناراب");
		assertNull(shadowOf(page).peekNextStartedActivity());
		// tapping the filled slots gives the letters back
		for (int i = 1; i <= 9; i++)
			if (page.findViewById(getId("aib" + i)).getVisibility() == android.view.View.VISIBLE)
				page.findViewById(getId("aib" + i)).performClick();
		assertEquals(0, 21 - clickableLetters());
		tap("باران");
		Intent win = shadowOf(page).getNextStartedActivity();
		assertEquals(NextLevelDialog.class.getName(), win.getComponent().getClassName());
		assertEquals("باران", win.getStringExtra("ans"));
		// This is the 100 starting coins plus a solveAward of 10.
		assertEquals(110, Util.getCoinNumber(page));
		// Solving sets the puzzle to 2 and opens the next one at 1.
		assertEquals(1, new Puzzle(page, 2).issolved);
		assertEquals(2, new Puzzle(page, 1).issolved);

		NextLevelDialog d = Robolectric.buildActivity(NextLevelDialog.class, win).setup().get();
		assertTrue(((TextView) d.findViewById(R.id.txt)).getText().toString().contains("" + Util.solveAward));
		d.findViewById(R.id.ok).performClick();
		// Passing back the "n" choice loads the next puzzle on the same page.
		shadowOf(page).receiveResult(win, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertEquals("ترانه 2", ((TextView) page.findViewById(R.id.title)).getText().toString());
	}

	private int getId(String name) {
		return page.getResources().getIdentifier(name, "id", page.getPackageName());
	}

	@Test
	public void playTogglesTheClip() {
		ImageButton play = (ImageButton) page.findViewById(R.id.play);
		play.performClick();
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void helpsCostCoinsAndAreReplayed() {
		help(1);
		assertEquals(100 - Util.helpCost[0], coins());
		// Help 1 disables four letter buttons.
		assertEquals(4, disabledLetters());
		help(2);
		// 100 − 20 − 30 leaves 50.
		assertEquals(100 - Util.helpCost[0] - Util.helpCost[1], coins());
		// the removed letters come back when the puzzle is opened again
		PuzzlePage again = Robolectric.buildActivity(PuzzlePage.class, page.getIntent()).setup().get();
		page = again;
		assertEquals(4, disabledLetters());
		// These are exactly help 3's 80 coins: paying leaves 0, and the win adds solveAward, so
		// the balance ends at 10.
		Util.setCoinNumber(Util.helpCost[2], page);
		help(3);
		assertEquals(NextLevelDialog.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Util.solveAward, Util.getCoinNumber(page));
	}

	@Test
	public void helpsAreRefusedForWantOfCoins() {
		// 19 coins is below every help cost (20, 30 and 80), so each help must bring up an alert
		// and change nothing.
		Util.setCoinNumber(Util.helpCost[0] - 1, first);
		for (int h = 1; h <= 3; h++) {
			help(h);
			assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
			ShadowAlertDialog.reset();
		}
		assertEquals(Util.helpCost[0] - 1, Util.getCoinNumber(page));
		assertEquals(0, disabledLetters());
		assertFalse(new Puzzle(page, 1).issolved == 2);
	}

	@Test
	public void recordShowsSolvedPuzzlesAndCoins() {
		tap("باران");
		first.findViewById(R.id.record).performClick();
		RecordActivity r = Host.next(first, RecordActivity.class);
		String text = ((TextView) r.findViewById(R.id.txt)).getText().toString();
		// The record must show one puzzle solved of 32 and 110 coins; the text doubles as the
		// failure message.
		assertTrue(text, text.contains("1 از 32") && text.contains("110"));
	}

	private int shownSlots() {
		int n = 0;
		for (int i = 1; i <= 18; i++) {
			ImageButton b = (ImageButton) page.findViewById(getId("aib" + i));
			if (b.getVisibility() == android.view.View.VISIBLE)
				n++;
		}
		return n;
	}

	private int lettersInSlots() {
		int n = 0;
		for (int i = 1; i <= 18; i++) {
			ImageButton b = (ImageButton) page.findViewById(getId("aib" + i));
			// A shown slot holds a letter when its tile is not the blank one, Splash.chars[0].
			if (b.getVisibility() == android.view.View.VISIBLE && ((BitmapDrawable) b.getDrawable()).getBitmap() != Splash.chars[0])
				n++;
		}
		return n;
	}

	@Test
	public void aRevealTakesBackTheLetterPlacedElsewhere() {
		// Letters are placed in slots before the reveal; every enabled letter button left blank
		// must match a filled slot, including the letter that the reveal moved.
		tap("نابا");
		help(2);
		int blanked = 0;
		for (ImageButton b : letters())
			if (b.isEnabled() && ((BitmapDrawable) b.getDrawable()).getBitmap() == Splash.chars[0])
				blanked++;
		assertEquals(blanked, lettersInSlots());
	}

	@Test
	public void aDotInTheAnswerTakesNoSlot() {
		Puzzle p = new Puzzle(page, 1);
		// With a dot saved into puzzle 1's answer, the five letters still take exactly five slots.
		p.ans = "بار.ان";
		p.save();
		page = Robolectric.buildActivity(PuzzlePage.class, page.getIntent()).setup().get();
		assertEquals(5, shownSlots());
	}

	@Test
	public void leavingThePuzzleStopsItsAnimations() {
		pageController.pause().stop().destroy();
		// None of the page's three handlers may still hold a message of what 0 after destroy.
		assertFalse(page.hshake.hasMessages(0) || page.hscale.hasMessages(0) || page.hunscale.hasMessages(0));
	}
}
