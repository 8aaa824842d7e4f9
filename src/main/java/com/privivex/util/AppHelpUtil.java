/*
 * Small helpers for the payment layer. One initializes the billing SDK for an activity, one shows
 * a confirm dialog that ends the game process, and one returns a lowercase hex MD5 of a UTF-8
 * string.
 */
package com.privivex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.cmgame.billing.api.GameInterface;

import java.security.MessageDigest;

/**
 * @info 辅助功能
 */
public class AppHelpUtil {

	/**
	 * 其他运营商的支付也初始化咪咕计费
	 */
	public static void basePayInit(Activity activity) {
		GameInterface.initializeApp(activity);
	}

	/**
	 * 退出确认
	 */
	public static void normalExit(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishing first lets the activity close before killProcess removes the
						// process, and all static state with it.
						activity.finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).create().show();
	}

	public static String getMD5(String str) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				// Masking gives 0 to 255, so each byte prints as exactly two hex digits and a
				// successful result is 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			Log.e("AppHelpUtil", "getMD5: " + e.getMessage());
		}
		// Reached on any failure, including a null input, which throws inside the try.
		return "";
	}
}
