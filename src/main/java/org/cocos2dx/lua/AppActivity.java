/*
 * Runs the game screen and bridges it to the payment layer. Engine-thread requests arrive through
 * handleMessage, are posted to the main thread and are dispatched to SoulPay or to plain Android
 * actions. Payment outcomes come back through the IPayCallback methods and go to SGAppUtils as
 * numeric codes. The static sActivity links the two sides; onCreate sets it and onDestroy clears
 * it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.privivex.ipay.IPayCallback;
import com.privivex.ipay.SoulPay;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏界面：执行SGAppUtils发来的消息，并把支付结果交回Lua
 */
public class AppActivity extends Cocos2dxActivity implements IPayCallback {

	private static final String TAG = AppActivity.class.getSimpleName();
	/**
	 * Null before onCreate and after onDestroy; handleMessage drops any request whose runnable
	 * runs while it is null.
	 */
	private static AppActivity sActivity = null;
	/**
	 * Guards onDestroy so that SoulPay.onDestroy runs only after an initPay message has reached
	 * SoulPay.init.
	 */
	private boolean payInited = false;

	public enum MsgType {
		soulpay, moreGame, login360, gamePause, gameResume, initPay, dialNumber, showToast, exitGame, showInterstitial
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		new SGAppUtils().init(this);
	}

	/**
	 * 由引擎线程调用，转到UI线程执行
	 */
	public static void handleMessage(final MsgType type, final String data) {
		// Posting to the main looper puts SoulPay calls, toasts and dialogs on the UI thread,
		// whichever thread called in.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sActivity != null) {
					sActivity.doMessage(type, data);
				}
			}
		});
	}

	private void doMessage(MsgType type, String data) {
		switch (type) {
		case initPay:
			SoulPay.init(this, this);
			payInited = true;
			break;
		case soulpay:
			SoulPay.pay(data);
			break;
		case moreGame:
			SoulPay.moreGame(this);
			break;
		case gamePause:
			SoulPay.pauseGame(this);
			break;
		case exitGame:
			SoulPay.exitGame(this);
			break;
		case showToast:
			Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
			break;
		case dialNumber:
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)));
			break;
		default:
			// gameResume, login360, showInterstitial: 此版本没有对应的SDK
			Log.i(TAG, "no handler for " + type);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoulPay.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoulPay.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payInited) {
			SoulPay.onDestroy(this);
		}
		// Compared first so that destroying an older instance leaves a newer instance's reference
		// in place.
		if (sActivity == this) {
			sActivity = null;
		}
	}

	@Override
	public void sucBack(String product) {
		// Result codes are 0 for success, 1 for failure and -2 for cancel, each paired with the
		// game id that SGAppUtils maps from the billing point.
		SGAppUtils.payForProductResult(0, SGAppUtils.getGidByPid(product));
	}

	@Override
	public void failBack(String product) {
		SGAppUtils.payForProductResult(1, SGAppUtils.getGidByPid(product));
	}

	@Override
	public void cancelBack(String product) {
		SGAppUtils.payForProductResult(-2, SGAppUtils.getGidByPid(product));
	}

	@Override
	public void notifyBundle(Bundle bundle) {
		// Only the "config" command is handled; Bundle.getBoolean and getInt give false and 0 for
		// missing keys.
		if ("config".equals(bundle.getString("cmd"))) {
			SGAppUtils.setConfig(bundle.getBoolean("propsCtrl"), bundle.getBoolean("failCtrl"),
					bundle.getBoolean("startCtrl"), bundle.getBoolean("powerCtrl"), bundle.getBoolean("clewCtrl"),
					bundle.getInt("buttonCtrl"));
		}
	}
}
