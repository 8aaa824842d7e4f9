/* Stand-in for the maker's SG SDK debug log: the two calls the game makes, written to the Android log. */
package com.soul.sdk.utils;

import android.util.Log;

public class SGDebug {
	private static final String TAG = "SGDebug";

	public static void print_d(String msg) {
		Log.d(TAG, msg);
	}

	public static void print_i(Object who, String msg) {
		Log.i(TAG, who.getClass().getSimpleName() + ": " + msg);
	}
}
