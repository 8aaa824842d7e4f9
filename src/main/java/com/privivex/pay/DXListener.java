/*
 * Turns Egame payment callbacks into PayUtil.PayResult codes: cancel becomes -2, failure 1 with
 * the error number dropped, and success 0.
 */
package com.privivex.pay;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

public class DXListener implements EgamePayListener{

	@Override
	public void payCancel(Map<String, String> params) {
		PayUtil.PayResult(-2, null);
	}
	
	@Override
	public void payFailed(Map<String, String> params, int errorInt) {
		PayUtil.PayResult(1, null);
	}
	
	@Override
	public void paySuccess(Map<String, String> params) {
		PayUtil.PayResult(0, null);
	}
}
