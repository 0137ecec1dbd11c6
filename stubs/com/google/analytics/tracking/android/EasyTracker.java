/*
 * Stand-in for the analytics client (the analytics service is not rebuilt here): each event sent
 * is printed with its category, action and label, and kept in sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public synchronized void send(Map<String, String> event) {
		sent.add(event);
		System.out.println("analytics: " + event.get("category") + " / " + event.get("action") + " / " + event.get("label"));
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
