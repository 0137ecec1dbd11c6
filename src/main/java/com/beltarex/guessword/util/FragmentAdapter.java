/*
 * Pages a puzzle list in fixed blocks of puzzlesinapage, building each page as a PageFragment from
 * its slice.
 */
package com.beltarex.guessword.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sellevel.hadsbezan.db.Puzzle;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentStatePagerAdapter {
	
	public static int puzzlesinapage = 16;
	/**
	 * Static, so a new adapter replaces the list seen by every adapter.
	 */
	public static ArrayList<Puzzle> ps;
	
	public FragmentAdapter(FragmentManager fm, ArrayList<Puzzle> ps) {
		super(fm);
		FragmentAdapter.ps = ps;
	}

	@Override
	public Fragment getItem(int i) {
		return PageFragment.newInstance(ps.subList(i*puzzlesinapage, (i+1)*puzzlesinapage));
	}

	@Override
	public int getCount() {
		// Integer division drops a partial last page: 40 puzzles give 2 pages covering indexes 0
		// to 31, which keeps every subList in getItem within range.
		return ps.size()/puzzlesinapage;
	}

}
