/*
 * Stand-in for China Unicom's woshop pay SDK. No billing service is here, so a pay answers unpaid:
 * code 3 (cancelled). Only a test's own call may set payResult to 1 (paid) or 2 (failed).
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "UnicomUtils";
	private static final Utils INSTANCE = new Utils();
	public static int payResult = 3;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, int flag, String desc);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode + " -> " + payResult);
		listener.PayResult(payCode, payResult, 0, payResult == 1 ? "" : "unpaid");
	}
}
