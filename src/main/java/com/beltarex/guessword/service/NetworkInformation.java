/*
 * Singleton over ConnectivityManager that reports whether the active network is connected and
 * whether it is a mobile network.
 */
package com.beltarex.guessword.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInformation {
	static private NetworkInformation _instance = new NetworkInformation();

	private ConnectivityManager connectivityManager;

	private NetworkInformation() {
	}

	/**
	 * Each non-null context refreshes the shared manager; the first call must pass one, as the
	 * query methods use the field without a check.
	 */
	public static NetworkInformation getInstance(Context context) {
		if (context != null) {
			_instance.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		return _instance;
	}

	public boolean isConnected() {
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

		return activeNetwork != null && activeNetwork.isConnected();
	}

	public boolean isMetered() {
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

		return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * True whenever the active network is not mobile, including when there is no active network at
	 * all.
	 */
	public boolean isWifi() {
		return !isMetered();
	}
}
