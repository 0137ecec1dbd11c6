/*
 * Contract for a page indicator that listens to ViewPager page changes, attaches to a pager with
 * an optional start position, and accepts a further page-change listener.
 */
package com.beltarex.guessword.util;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
