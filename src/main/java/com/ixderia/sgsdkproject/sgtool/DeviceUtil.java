/*
 * Reads the channel string stored as application meta-data through NetworkUtil.getSetting, giving
 * "" when it is missing.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

import com.privivex.util.NetworkUtil;

/**
 * 设备与渠道信息
 */
public class DeviceUtil {

	// 友盟渠道，取不到时为空
	public static String getUmengChannel(Context context) {
		return NetworkUtil.getSetting(context, "UMENG_CHANNEL", "");
	}
}
