/*
 * Stand-in for the engine's WeChat login plug-in: it hands the login result on to Lua, here the
 * engine stand-in's Cocos2dxHelper.toLua.
 */
package org.cocos2dx.plugin;

import org.cocos2dx.lib.Cocos2dxHelper;

public class LoginWeixin {

	public static void actionResult(int code, String msg, String authCode) {
		Cocos2dxHelper.toLua("LoginWeixin.actionResult", code + " " + msg, authCode);
	}
}
