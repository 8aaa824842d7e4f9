/*
 * Stand-in for the maker's SG SDK pay proxy. Its custom data comes from the SDK's own account
 * service, which is not here: no user has signed in, so each bundle it gives holds nothing.
 */
package com.soul.sdk.plugin.pay;

import com.soul.sdk.common.DataBundle;

public class PayProxy {
	private static final PayProxy INSTANCE = new PayProxy();

	public static PayProxy getInstance() {
		return INSTANCE;
	}

	public DataBundle getCustomData(int type) {
		return new DataBundle();
	}
}
