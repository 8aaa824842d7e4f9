/*
 * Contract for a payment channel: initialise with an activity and callback, report readiness and
 * paying state, start a purchase by product id, give the current order's price and description,
 * look up a price by id, and receive lifecycle and game-menu events.
 */
package com.privivex.ipay;

import android.app.Activity;
import android.content.Context;

public interface IPayable {
	public void init(Activity activity, IPayCallback iPayCallback);
	public boolean isInitFinish();
	public boolean isPayingFlag();
	public void pay(String product);
	public float getPrice();
	public String getDescribe();
	public float getPriceByProduct(String product);
	public void onResume(Context context);
	public void onPause(Context context);
	public void onDestroy(Context context);
	public void exitGame(Activity activity,boolean isGeneral);
	public void pauseGame(Context context);
	public void moreGame(Context context);
	public boolean isOpenMusic();
}
