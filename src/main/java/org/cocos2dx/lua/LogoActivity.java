/*
 * Splash screen: shows the logo layout fullscreen, waits 2.5 seconds, then chooses the next screen
 * by the channel from DeviceUtil. Channel "mm" runs an AuthnHelper login and starts AppActivity
 * when the token callback arrives. "woshop" swaps in two extra images and waits for a tap on
 * sg_button. Any other channel opens GameOpenActivity when SmsSdkHelper reports Migu enabled, and
 * AppActivity otherwise. Each launch finishes this activity, and key events are swallowed
 * meanwhile.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cm.pass.sdk.auth.AuthnHelper;
import cm.pass.sdk.auth.TokenListener;

import cn.cmgame.billing.api.GameOpenActivity;

import com.soul.sdk.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sms.SmsSdkHelper;

import org.json.JSONObject;

public class LogoActivity extends Activity {

	private Handler mHandler;
	private boolean isMiguEnable = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and view ids are looked up by name at runtime, so they resolve under whatever
		// package name the app is built with.
		setContentView(getResources().getIdentifier("logo", "layout", getPackageName()));

		// 获取logo界面控件
		final ImageView sg_ppl = (ImageView) findViewById(getResources().getIdentifier("sg_liantong_logo", "id", getPackageName()));
		final ImageView sg_button = (ImageView) findViewById(getResources().getIdentifier("sg_button", "id", getPackageName()));
		final ImageView logo = (ImageView) findViewById(getResources().getIdentifier("logo", "id", getPackageName()));

		final String channel = DeviceUtil.getUmengChannel(this);
		isMiguEnable = SmsSdkHelper.isMiguEnable(this);

		// 延时后按渠道进入下一界面
		new Thread(new Runnable() {
			public void run() {
				LogoActivity.this.mHandler.postDelayed(new Runnable() {
					public void run() {
						if ("mm".equals(channel)) {
							mmAuth();
						} else if ("woshop".equals(channel)) {
							sg_ppl.setVisibility(View.VISIBLE);
							sg_button.setVisibility(View.VISIBLE);
							logo.setVisibility(View.GONE);
							sg_button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startGameActivity();
								}
							});
						} else {

							if (isMiguEnable) {
								startMiguActivity();
							} else {
								startGameActivity();
							}
						}

					}
				}, 2500L);
			}
		}).start();
	}

	private void mmAuth() {
		AuthnHelper mAuthnHelper = AuthnHelper.getInstance(this);
		// When no helper is returned, nothing is launched and the splash stays up.
		if (mAuthnHelper != null) {
			String appid = "YOUR_APP_ID";
			String appkey = "YOUR_APP_KEY";
			mAuthnHelper.umcLoginByType(appid, appkey, 1, new TokenListener() {
				public void onGetTokenComplete(JSONObject result) {
					String resultStr = result.toString();
					SGDebug.print_d("MM Auth result = " + resultStr);
					startGameActivity();
				}
			}, false);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void startMiguActivity() {
		Intent intent = new Intent(LogoActivity.this, GameOpenActivity.class);
		startActivity(intent);
		finish();
	}

	private void startGameActivity() {
		Intent intent = new Intent(LogoActivity.this, AppActivity.class);
		startActivity(intent);
		// Finishing keeps Back in the game from returning to the splash.
		finish();
	}

	/**
	 * Returning true consumes every key, Back included, so the splash cannot be left by a key
	 * press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
		SGDebug.print_i(this, "onDestroy");
	}
}
