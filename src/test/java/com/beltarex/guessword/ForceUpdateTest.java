/*
 * Checks the force-update path of FirstPage and the HTTP request queue. Each update test serves a
 * JSON reply from a local game server through Host, resets the app to a new install, builds
 * FirstPage and runs services and the main loop until an activity starts. A "vc" of 1 must open
 * ForceUpdateDialog with the "vm" text, and a "vc" of 0 must open nothing. When the server is
 * unreachable, FirstPage must use the cached reply. The queue test drives HttpConnectionHelper
 * directly.
 */
package com.beltarex.guessword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltarex.guessword.service.HttpConnectionHelper;
import com.beltarex.guessword.service.HttpRequestSample;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {
	private HttpServer server;

	@After
	public void stop() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * Returns the first activity the new FirstPage starts, or null if none starts before runUntil
	 * gives up after 100 rounds of 50 ms.
	 */
	private Intent firstPageStarts(String reply) throws Exception {
		Path data = Files.createTempFile("fu", ".json");
		Files.write(data, reply.getBytes("UTF-8"));
		server = Host.startServer(data);
		Host.grantPermissions();
		final FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		// Peeking leaves the intent queued for the get below.
		Host.runUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
		return shadowOf(first).getNextStartedActivity();
	}

	@Test
	public void serverVersionAtOrAboveOursForcesTheUpdate() throws Exception {
		Intent i = firstPageStarts("{\"vc\": 1, \"vm\": \"update now\"}");
		assertEquals(ForceUpdateDialog.class.getName(), i.getComponent().getClassName());
		assertEquals("update now", i.getStringExtra("vm"));
		// The reply is kept in the "fu" preference, which serves as the cache that the server-down
		// test relies on.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("fu", 0).getString("fu", "").contains("update now"));
	}

	@Test
	public void olderServerVersionShowsNothing() throws Exception {
		assertNull(firstPageStarts("{\"vc\": 0, \"vm\": \"old\"}"));
	}

	@Test
	public void serverDownUsesTheCachedReply() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("fu", 0).edit().putString("fu", "{\"vc\": 5, \"vm\": \"cached\"}").commit();
		// No game server is started for this address, so FirstPage has to fall back to the reply
		// stored above.
		System.setProperty("guessword.server", "http://127.0.0.1:9");
		Host.grantPermissions();
		final FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
		Host.runUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals("cached", shadowOf(first).getNextStartedActivity().getStringExtra("vm"));
	}

	private static HttpRequestSample<Void, Void> request(String url) {
		return new HttpRequestSample<Void, Void>(url, null, null) {
			@Override
			public Void successfull(String raw, Void k) {
				return null;
			}

			@Override
			public Void failed(int responseCode, Void k) {
				return null;
			}
		};
	}

	@Test
	public void queueHandsOutEachGroupInOrderOnce() {
		// The helper is one shared instance, so the test uses its own group names and reads the
		// ids back instead of assuming their values.
		HttpConnectionHelper q = HttpConnectionHelper.getInstance();
		HttpRequestSample<Void, Void> a = request("q:a"), b = request("q:a"), c = request("q:c");
		q.makeHttpConnection(a, RuntimeEnvironment.getApplication());
		q.makeHttpConnection(b, RuntimeEnvironment.getApplication());
		q.makeHttpConnection(c, RuntimeEnvironment.getApplication());
		// Only the first service start is checked, and group q:a was queued first.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("q:a", started.getStringExtra("HttpGroup"));
		assertEquals(1, started.getIntExtra("type", 0));
		int first = q.getFirstAndMarkAtProcess("q:a");
		int second = q.getFirstAndMarkAtProcess("q:a");
		assertTrue(q.isEmpty("q:a"));
		// Group q:c still holds its id, so the helper as a whole is not empty.
		assertFalse(q.isEmpty());
		assertEquals(-1, q.getFirstAndMarkAtProcess("q:a"));
		assertEquals(a, q.takeRequest(first));
		assertEquals(b, q.takeRequest(second));
		// takeRequest removes the request, so a second take of the same id gives null.
		assertNull(q.takeRequest(first));
		// Drains q:c so that none of this test's ids stay pending.
		q.takeRequest(q.getFirstAndMarkAtProcess("q:c"));
		assertTrue(q.isEmpty("q:c"));
	}
}
