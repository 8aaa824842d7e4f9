/*
 * Stand-in for the maker's analytics agent. The real one sends the events to the maker's
 * statistics service; this one writes them to the Android log (tag SGAgent).
 */
package com.ixderia.analytics;

import android.app.Activity;
import android.util.Log;

public class SGAgent {
	private static final String TAG = "SGAgent";

	public static void init(Activity activity, String gameId, boolean report) {
		Log.i(TAG, "init " + gameId + " report=" + report);
	}

	public static void onPayEvent(int status, String type, String price, String product) {
		Log.i(TAG, "onPayEvent status=" + status + " type=" + type + " price=" + price + " product=" + product);
	}
}
