/*
 * The start command's driver (mvn -q test -Dtest=Start): starts the local game server, launches
 * Splash, lets it hand over to FirstPage and prints what the screen shows.
 */
package com.beltarex.guessword;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltarex.guessword.util.CirclePageIndicator;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// The app's startup fetch is answered from this JSON file, so editing it changes what the
		// launch shows.
		Host.startServer(Paths.get("stubs/server/forceupdate.json"));
		FirstPage first = Host.launch();
		Host.runUntil(() -> false);
		System.out.println("== " + first.getClass().getSimpleName() + " ==");
		print(first.getWindow().getDecorView());
		CirclePageIndicator ind = (CirclePageIndicator) first.findViewById(R.id.indicator);
		// getCurrentPage is zero-based, so the first page prints as "page 1".
		System.out.println("page " + (ind.getCurrentPage() + 1));
	}

	/**
	 * Walks the view tree depth-first in child index order. A view that is not VISIBLE is skipped
	 * together with all its descendants, even if they are visible.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		// A view without a positive id gets an empty name, so its line starts with ": ".
		String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		// Text views print only when they have text. Image buttons print only when their id name
		// starts with "ib", as "open" when they have a click listener and a drawable and as
		// "locked" otherwise.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(name + ": " + ((TextView) v).getText());
		else if (v instanceof ImageButton && name.startsWith("ib"))
			System.out.println(name + (v.hasOnClickListeners() && ((ImageButton) v).getDrawable() != null ? ": open" : ": locked"));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
