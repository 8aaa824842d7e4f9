/*
 * Stand-in for the jmplug pay plug-in, which the payers tell when a pay starts and how it ends.
 * The plug-in's own service is not here; this one writes each call to the Android log (tag PayPlug).
 */
package com.jmplug.plug;

import android.app.Activity;
import android.util.Log;

public class PayPlug {
	private static final String TAG = "PayPlug";

	public static void PayPlugInit(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void registerPayPlug(Activity activity, int payer) {
		Log.i(TAG, "register payer=" + payer);
	}

	public static void unregisterPayPlug(Activity activity, int payer, String price, int result) {
		Log.i(TAG, "unregister payer=" + payer + " price=" + price + " result=" + result);
	}
}
