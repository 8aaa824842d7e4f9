/*
 * Checks that the WXAPI response activity turns login and share responses into the expected Lua
 * call and then finishes. The response may arrive in the launch intent or in a later new intent.
 */
package com.ixderia.bubbletwo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	private static Intent response(int type, int errCode) {
		// Every response carries the auth code "AUTH1", which only a successful login is expected
		// to forward.
		return new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, type)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "AUTH1");
	}

	private static String result(int type, int errCode) {
		// Cleared first so that index 0 is the call made by this launch.
		Cocos2dxHelper.luaCalls.clear();
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, response(type, errCode)).setup().get();
		// The activity must finish itself after handling the response.
		assertTrue(entry.isFinishing());
		return Cocos2dxHelper.luaCalls.get(0);
	}

	@Test
	public void loginResultsGoToTheLoginPlugin() {
		int login = ConstantsAPI.COMMAND_SENDAUTH;
		// Success appends the auth code; cancel and the other errors all report 1 with an empty
		// code and differ only in their text.
		assertEquals("LoginWeixin.actionResult 0 登录成功 AUTH1", result(login, BaseResp.ErrCode.ERR_OK));
		assertEquals("LoginWeixin.actionResult 1 登录取消 ", result(login, BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("LoginWeixin.actionResult 1 登录失败 ", result(login, BaseResp.ErrCode.ERR_AUTH_DENIED));
		assertEquals("LoginWeixin.actionResult 1 登录失败 ", result(login, BaseResp.ErrCode.ERR_COMM));
	}

	@Test
	public void shareResultsGoToTheSharePlugin() {
		int share = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		assertEquals("ShareWeixin.shareResult 0 分享成功", result(share, BaseResp.ErrCode.ERR_OK));
		// Share reports cancel as 2, unlike login, which reports it as 1.
		assertEquals("ShareWeixin.shareResult 2 用户取消", result(share, BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("ShareWeixin.shareResult 1 分享失败", result(share, BaseResp.ErrCode.ERR_AUTH_DENIED));
	}

	@Test
	public void aNewIntentIsHandledToo() {
		// Launched with an empty intent and the calls cleared afterwards, so only the newIntent
		// response is counted.
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
		Cocos2dxHelper.luaCalls.clear();
		controller.newIntent(response(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_OK));
		assertEquals("ShareWeixin.shareResult 0 分享成功", Cocos2dxHelper.luaCalls.get(0));
		assertTrue(controller.get().isFinishing());
	}
}
