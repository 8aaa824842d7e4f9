/*
 * Logs, at info level, the operator-based action name, the SIM state and the province id, as read
 * from the util DeviceUtil and from Control.
 */
package com.privivex.util;

import android.app.Activity;

/**
 * @info 记录设备的运营商与省份
 */
public class RecordUtil {

	public static void init(Activity activity) {
		String action = DeviceUtil.getActionByOperator();
		android.util.Log.i("RecordUtil", "operator " + action + ", SIM " + DeviceUtil.getSIMCardState()
				+ ", province " + Control.getProvincesId());
	}
}
