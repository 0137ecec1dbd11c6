/*
 * Registers this installation for push and keeps its id in the "regid" preference that FirstPage
 * reports to analytics. The second argument is the caller's try count, logged with the id.
 */
package com.beltarex.guessword;

import android.content.Context;
import android.util.Log;

import com.parse.ParseInstallation;

public class PushRegisterer {
	public PushRegisterer(Context context, int tries) {
		String regid = ParseInstallation.getCurrentInstallation().getInstallationId();
		context.getSharedPreferences("regid", 0).edit().putString("regid", regid).commit();
		Log.d("push", "registered " + regid + " after " + tries + " tries");
	}
}
