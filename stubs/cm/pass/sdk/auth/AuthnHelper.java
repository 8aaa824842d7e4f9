/*
 * Stand-in for China Mobile's sign-in SDK. There is no sign-in service or app key here, so every
 * sign-in completes as not signed in.
 */
package cm.pass.sdk.auth;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
	private static final String TAG = "AuthnHelper";

	public static AuthnHelper getInstance(Context context) {
		return new AuthnHelper();
	}

	public void umcLoginByType(String appId, String appKey, int loginType, TokenListener listener, boolean showUi) {
		JSONObject result = new JSONObject();
		try {
			result.put("resultCode", "102101");
			result.put("desc", "not signed in");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "umcLoginByType " + result);
		listener.onGetTokenComplete(result);
	}
}
