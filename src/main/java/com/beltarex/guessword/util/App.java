/*
 * Initializes Parse with the application id and client key when the process starts, and makes push
 * notifications open Splash with the launcher icon.
 */
package com.beltarex.guessword.util;

import android.app.Application;

import com.beltarex.guessword.R;
import com.beltarex.guessword.Splash;
import com.parse.Parse;
import com.parse.PushService;

public class App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		Parse.initialize(this,
				"YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");

		PushService.setDefaultPushCallback(this, Splash.class, R.drawable.ic_launcher);
	}
}
