/*
 * Stand-in for the push service's client (the push service is not rebuilt here): keeps the
 * application context that ParseInstallation stores its id under.
 */
package com.parse;

import android.content.Context;

public class Parse {
	static Context context;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.context = context.getApplicationContext();
	}
}
