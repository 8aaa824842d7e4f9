/*
 * Converts carrier billing results for PayUtil.PayResult: 1 becomes success 0, 2 becomes failure
 * 1, and anything else becomes cancel -2.
 */
package com.privivex.pay;

import cn.cmgame.billing.api.GameInterface;

public class JDListener implements GameInterface.IPayCallback{

	@Override
	public void onResult(int resultCode, String paycode, Object extraInfo) {
		switch (resultCode) {
		case 1:
			PayUtil.PayResult(0, null);
			break;
		case 2:
			PayUtil.PayResult(1, null);
			break;
		default:
			PayUtil.PayResult(-2, null);
			break;
		}
	}

}
