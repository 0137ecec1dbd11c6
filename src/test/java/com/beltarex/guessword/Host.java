/*
 * The host's part under Robolectric, shared by the tests and the start driver: the game server,
 * the permissions the player grants, the services Android would run, and the main loop.
 */
package com.beltarex.guessword;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beltarex.guessword.service.HttpService;
import com.sellevel.hadsbezan.db.MainSqliteHelper;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;

public class Host {
	public static HttpServer startServer(Path data) throws Exception {
		HttpServer s = GameServer.start(0, data);
		System.setProperty("guessword.server", "http://127.0.0.1:" + s.getAddress().getPort());
		return s;
	}

	/** A new install: the copied database is made again, the phone permission granted. */
	public static void grantPermissions() {
		ReflectionHelpers.setStaticField(MainSqliteHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(MainSqliteHelper.class, "db", null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	/** Splash handing over to FirstPage, as the launcher starts the game. */
	public static FirstPage launch() {
		grantPermissions();
		// the phone's decoder: each clip (silent, 8340 bytes at 128 kbps) lasts 521 ms
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(521, 0));
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return next(splash, FirstPage.class);
	}

	/** Runs the game's services started so far (a bound store is Robolectric's to run), and the main loop until done holds or 5 s pass. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Intent service;
			while ((service = app.getNextStartedService()) != null)
				if (service.getComponent() != null && service.getComponent().getClassName().equals(HttpService.class.getName()))
					Robolectric.buildService(HttpService.class, service).create().startCommand(0, i);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The activity the given one started last, built and shown, or null. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !i.getComponent().getClassName().equals(cls.getName()))
			return null;
		return Robolectric.buildActivity(cls, i).setup().get();
	}
}
