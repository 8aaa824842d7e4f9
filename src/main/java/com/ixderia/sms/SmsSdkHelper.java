/*
 * Turns the SMS billing path on only when the app's operator string equals "chinamobile"; a null
 * operator gives false because equals is called on the literal.
 */
package com.ixderia.sms;

import android.app.Application;
import android.content.Context;

import com.privivex.util.DeviceUtil;

/**
 * 短代SDK辅助
 */
public class SmsSdkHelper {

	// 咪咕计费属于中国移动，移动卡时启用
	public static boolean isMiguEnable(Context context) {
		return "chinamobile".equals(DeviceUtil.getOperator((Application) context.getApplicationContext()));
	}
}
