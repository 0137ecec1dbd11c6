/*
 * Checks the game's start under Robolectric. Host.launch takes Splash over to FirstPage, which
 * must show the starting coins, a two-page puzzle pager with its indicator, and only the first
 * puzzle open. It also checks that the stored last puzzle picks the page, that letter ids and
 * seeded shuffles stay fixed, that pages still open puzzles after recreation, and that Latin text
 * gets its own typeface.
 */
package com.beltarex.guessword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.beltarex.guessword.util.CirclePageIndicator;
import com.beltarex.guessword.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void splashHandsOverToFirstPageWithCoinsAndPuzzlePages() {
		FirstPage first = Host.launch();
		// No "coin" preference is stored yet, so the balance is Util.firstCoins, which is 100.
		assertEquals("100", ((TextView) first.findViewById(R.id.cointv)).getText().toString());
		ViewPager pager = (ViewPager) first.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, ((CirclePageIndicator) first.findViewById(R.id.indicator)).getCurrentPage());
		// only the first puzzle is open in db.db
		ImageButton[] ib = { (ImageButton) pager.getChildAt(0).findViewById(R.id.ib1), (ImageButton) pager.getChildAt(0).findViewById(R.id.ib2) };
		assertNotNull(ib[0].getDrawable());
		assertNull(ib[1].getDrawable());
		// One blank tile plus two tiles for each of the 33 letters gives 1 + 2 × 33 = 67.
		assertEquals(67, Splash.chars.length);
	}

	@Test
	public void lastPuzzlePlayedPicksThePage() {
		Host.grantPermissions();
		// The value is written before launch so that FirstPage reads it when built; puzzle 20
		// lands on the second page, index 1.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("lastPuz", 0).edit().putInt("lastPuz", 20).commit();
		FirstPage first = Host.launch();
		assertEquals(1, ((CirclePageIndicator) first.findViewById(R.id.indicator)).getCurrentPage());
	}

	@Test
	public void lettersAndShufflesFollowTheSeed() {
		assertEquals(0, Util.getUniqueCharId(' '));
		assertEquals(1, Util.getUniqueCharId('آ'));
		assertEquals(33, Util.getUniqueCharId('ی'));
		// b is a plus 10; with the same length and seed both get the same permutation, so b minus
		// 10 equals a.
		int[] a = { 0, 1, 2, 3, 4, 5, 6 }, b = { 10, 11, 12, 13, 14, 15, 16 };
		Util.shuffleArray(a, 7);
		Util.shuffleArray(b, 7);
		for (int i = 0; i < a.length; i++)
			b[i] -= 10;
		assertArrayEquals(a, b);
	}

	@Test
	public void puzzlePagesSurviveRecreation() {
		FirstPage first = Host.launch();
		ActivityController<FirstPage> c = Robolectric.buildActivity(FirstPage.class, first.getIntent()).setup();
		c.recreate();
		// Recreation must bring up no alert dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.pager);
		pager.getChildAt(0).findViewById(R.id.ib1).performClick();
		assertEquals(PuzzlePage.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void latinLabelsTakeTheLatinFont() {
		TextView latin = new TextView(org.robolectric.RuntimeEnvironment.getApplication()), persian = new TextView(latin.getContext());
		latin.setText("Share it!");
		persian.setText("باران");
		FirstPage.fontAndReshape(latin);
		FirstPage.fontAndReshape(persian);
		// The two typefaces are compared as objects, not by their content.
		assertNotSame(latin.getTypeface(), persian.getTypeface());
	}
}
