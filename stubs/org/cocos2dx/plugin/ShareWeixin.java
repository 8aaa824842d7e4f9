/*
 * Stand-in for the engine's WeChat share plug-in: its app key (set by the plug-in's developer info,
 * none here) and the share result, handed on to Lua through the engine stand-in.
 */
package org.cocos2dx.plugin;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ShareWeixin {
	public static String APP_KEY = "";

	public static void shareResult(int code, String msg) {
		Cocos2dxHelper.toLua("ShareWeixin.shareResult", String.valueOf(code), msg);
	}
}
