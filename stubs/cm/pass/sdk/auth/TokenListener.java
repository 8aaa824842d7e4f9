/* Stand-in for China Mobile's sign-in SDK: the token result listener. */
package cm.pass.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
	void onGetTokenComplete(JSONObject result);
}
