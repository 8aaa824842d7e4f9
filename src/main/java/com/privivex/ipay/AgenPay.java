/*
 * Wraps one AbstractPay and forwards every IPayable call to it, so SoulPay can hold any channel
 * behind one type. Most forwards check for a null payer and return a default instead: -1 for
 * prices, an empty description, true for music.
 */
package com.privivex.ipay;

import android.app.Activity;
import android.content.Context;

import com.privivex.payer.BasePay;
import com.privivex.util.AppHelpUtil;

public class AgenPay implements IPayable{
	
	AbstractPay payer = null;
	
	public AgenPay(AbstractPay payer) {
		this.payer = payer;
	}
	
	@Override 
	public void init(Activity activity, IPayCallback pcb) {
		payer.init(activity, pcb);
		// Adds the base payment setup alongside a different channel, and avoids running it a
		// second time when the channel is already a BasePay.
		if (!(payer instanceof BasePay)) {
			AppHelpUtil.basePayInit(activity);
		}
	}

	@Override
	public boolean isInitFinish() {
		// Reads the field directly, as isPayingFlag does, with no null check.
		return payer.initFinish;
	}

	@Override
	public boolean isPayingFlag() {
		return payer.payingFlag;
	}

	@Override
	public void pay(String product) {
		payer.pay(product);
	}

	@Override
	public float getPrice() {
		return payer == null ? -1.0f : payer.getPrice();
	}

	@Override
	public String getDescribe() {
		return payer == null ? "" : payer.getDescribe();
	}

	@Override
	public float getPriceByProduct(String product) {
		return payer == null ? -1.0f : payer.getPriceByProduct(product);
	}

	@Override
	public void onResume(Context context) {
		if (payer != null) {
			payer.onResume(context);
		}
	}

	@Override
	public void onPause(Context context) {
		if (payer != null) {
			payer.onPause(context);
		}
	}

	@Override
	public void onDestroy(Context context) {
		if (payer != null) {
			payer.onDestroy(context);
		}
	}

	@Override
	public void exitGame(Activity activity,boolean isGeneral) {
		if (payer != null) {
			payer.exitGame(activity,isGeneral);
		}
	}

	@Override
	public void pauseGame(Context context) {
		if (payer != null) {
			payer.pauseGame(context);
		}
	}

	@Override
	public void moreGame(Context context) {
		if (payer != null) {
			payer.moreGame(context);
		}
	}
	
	@Override
	public boolean isOpenMusic() {
		return payer != null ? payer.isOpenMusic() : true;
	}
}
