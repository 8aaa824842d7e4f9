/*
 * Sends error lines to android.util.Log under the given tag, printing a null message as the text
 * "null".
 */
package com.privivex.util;

/**
 * @info 日志
 */
public class Log {

	// 异常信息可能为null
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
