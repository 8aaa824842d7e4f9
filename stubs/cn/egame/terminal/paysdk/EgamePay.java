/*
 * Stand-in for China Telecom's Egame pay SDK. No billing service is here, so a pay answers unpaid:
 * cancelled. Only a test's own call may set payResult to PAID or FAILED.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	public static final int PAID = 0, FAILED = 1, CANCELLED = 2;
	public static int payResult = CANCELLED;

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params + " -> " + payResult);
		if (payResult == PAID) {
			listener.paySuccess(params);
		} else if (payResult == FAILED) {
			listener.payFailed(params, -1);
		} else {
			listener.payCancel(params);
		}
	}
}
