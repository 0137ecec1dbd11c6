/*
 * Stand-in for the push service's client (the push service is not rebuilt here): keeps the screen
 * and icon a notification would open with; no notification ever arrives.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {
	static Class<? extends Activity> callback;
	static int icon;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls, int icon) {
		callback = cls;
		PushService.icon = icon;
	}
}
