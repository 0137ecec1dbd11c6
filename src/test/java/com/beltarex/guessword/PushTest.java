/*
 * Checks that launching FirstPage saves a push id under "regid" that equals ParseInstallation's
 * installation id, and that an analytics event with category UIMEI reports a label starting with
 * that id.
 */
package com.beltarex.guessword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.ParseInstallation;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Test
	public void launchRegistersForPushAndReportsTheId() {
		Host.grantPermissions();
		FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		String regid = first.getSharedPreferences("regid", 0).getString("regid", null);
		// The installation id is written to the app's files on first call and read back after
		// that, so this call returns the same id the launch stored.
		assertEquals(ParseInstallation.getCurrentInstallation().getInstallationId(), regid);
		Map<String, String> last = null;
		// Keeps the last UIMEI event of all those recorded; if none was sent, last stays null and
		// the final check throws NullPointerException instead of failing an assertion.
		for (Map<String, String> e : EasyTracker.getInstance(first).sent)
			if ("UIMEI".equals(e.get("category")))
				last = e;
		assertTrue(last.get("label").startsWith(regid));
	}
}
