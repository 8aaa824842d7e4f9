/*
 * Stand-in for Umeng push. Umeng's push service is not here: enabling registers the device with a
 * token made on the device and kept in the app's preferences, with the state (enabled or not);
 * disabling unregisters. The handlers the app sets are kept for the messages and clicks that a
 * push would bring (UmengMessageHandler.handleMessage, UmengNotificationClickHandler.handleMessage).
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent instance = null;
	private final Context context;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
	private IUmengRegisterCallback registerCallback = null;
	private IUmengUnregisterCallback unregisterCallback = null;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public void setDebugMode(boolean debug) {
	}

	public void onAppStart() {
		Log.i(TAG, "onAppStart");
	}

	public void enable() {
		String token = getRegistrationId();
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
		}
		prefs().edit().putBoolean("enabled", true).putString("token", token).commit();
		Log.i(TAG, "enabled, token " + token);
		if (registerCallback != null) {
			registerCallback.onRegistered(token);
		}
	}

	public void disable() {
		prefs().edit().putBoolean("enabled", false).commit();
		Log.i(TAG, "disabled");
		if (unregisterCallback != null) {
			unregisterCallback.onUnregistered(getRegistrationId());
		}
	}

	public boolean isEnabled() {
		return prefs().getBoolean("enabled", false);
	}

	public boolean isRegistered() {
		return getRegistrationId().length() > 0;
	}

	public String getRegistrationId() {
		return prefs().getString("token", "");
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		registerCallback = callback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		unregisterCallback = callback;
	}
}
