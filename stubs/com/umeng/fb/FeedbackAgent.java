/*
 * Stand-in for Umeng feedback. Umeng's feedback service and its conversation screen are not here:
 * the user info is kept in the app's preferences, updateUserInfo logs what it would send, and
 * startFeedbackActivity asks for the conversation screen with an intent that carries the contact.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.fb.model.UserInfo;

import java.util.HashMap;

public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";
	private final Context context;
	private UserInfo userInfo = null;
	private String welcome = "";

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.i(TAG, "sync");
	}

	public void openAudioFeedback() {
		Log.i(TAG, "audio feedback on");
	}

	public void openFeedbackPush() {
		Log.i(TAG, "feedback push on");
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	public void updateUserInfo() {
		Log.i(TAG, "updateUserInfo " + (userInfo == null ? null : userInfo.getContact()));
	}

	public void setWelcomeInfo(String text) {
		welcome = text;
	}

	public void startFeedbackActivity() {
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), "com.umeng.fb.ConversationActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (userInfo != null && userInfo.getContact() != null) {
			intent.putExtra("contact", new HashMap<String, String>(userInfo.getContact()));
		}
		intent.putExtra("welcome", welcome);
		context.startActivity(intent);
	}
}
