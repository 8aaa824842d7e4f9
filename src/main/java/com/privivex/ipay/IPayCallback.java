/*
 * Callback that a payer uses to report each purchase's outcome per billing point, plus a channel
 * for extra data bundles.
 */
package com.privivex.ipay;

import android.os.Bundle;

/**
 * 支付结果回调，product为计费点
 */
public interface IPayCallback {
	public void sucBack(String product);
	public void failBack(String product);
	public void cancelBack(String product);
	public void notifyBundle(Bundle bundle);
}
