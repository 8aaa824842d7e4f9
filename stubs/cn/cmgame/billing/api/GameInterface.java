/*
 * Stand-in for China Mobile's Migu billing (GameInterface). No billing service is here, so a
 * billing answers unpaid: cancelled (3). Only a test's own call may set billingResult to 1 (paid)
 * or 2 (failed).
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	public static int billingResult = 3;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object data);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp " + activity.getClass().getSimpleName());
	}

	public static void doBilling(Activity activity, boolean isRepeated, boolean useSms, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " -> " + billingResult);
		callback.onResult(billingResult, billingIndex, null);
	}
}
