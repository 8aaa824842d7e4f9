/*
 * Receives callbacks from the WeChat SDK and routes their results to the game's login and share
 * plugins. On creation, and again on each new intent, the activity hands the intent to its IWXAPI,
 * which calls back onReq or onResp. onResp turns the response type and error code into a status
 * and message for LoginWeixin or ShareWeixin, then finishes the activity, so it lives only for one
 * callback.
 */
package com.ixderia.bubbletwo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.plugin.LoginWeixin;
import org.cocos2dx.plugin.ShareWeixin;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api = null;// 微信与第三方通信的接口
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;// 判断当前客户端版本是否支持微信朋友圈接口

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogD("onCreate");
		super.onCreate(savedInstanceState);
		// Built with the app key held by ShareWeixin; the third argument asks the SDK to check the
		// calling app's signature.
		api = WXAPIFactory.createWXAPI(this, ShareWeixin.APP_KEY, true);
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogD("onNewIntent");
		super.onNewIntent(intent);
		// 保存新的Intent，使之后的getIntent()返回最新的Intent
		this.setIntent(intent);
		// api is only assigned in onCreate, so this relies on onCreate having run for this
		// instance.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogD("onReq");
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		LogD("onResp");
		LogD(String.format("onRespType = %d", resp.getType()));
		// Login results: status 0 with the auth code on ERR_OK, and status 1 with an empty code
		// for cancel, denial or any other error code.
		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// The cast holds only because the type was just checked to be COMMAND_SENDAUTH.
				LoginWeixin.actionResult(0, "登录成功", ((SendAuth.Resp)resp).code);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				LoginWeixin.actionResult(1, "登录取消", "");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				LoginWeixin.actionResult(1, "登录失败", "");
				break;
			default:
				LoginWeixin.actionResult(1, "登录失败", "");
				break;
			}
		}else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			// Share results use three statuses: 0 for success, 2 for a user cancel, and 1 for
			// denial and every other error code.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				ShareWeixin.shareResult(0, "分享成功");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ShareWeixin.shareResult(2, "用户取消");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				ShareWeixin.shareResult(1, "分享失败");
				break;
			default:
				ShareWeixin.shareResult(1, "分享失败");
				break;
			}
		}
		LogD("finish");
		// Runs for every response, including types neither branch handles, so the activity never
		// stays open after a callback.
		finish();
	}
	
	protected static void LogD(String msg) {
    	Log.e("WXEntryActivity",msg); 
    }
}
