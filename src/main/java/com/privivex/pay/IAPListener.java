/*
 * Receives MM SDK callbacks and passes them on. When init completes, it posts message 10000 with
 * the SDK's reason text to IAPHandler and marks the listener ready. When billing completes, it
 * passes a PayUtil.PayResult code.
 */
package com.privivex.pay;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

	public class IAPListener implements OnPurchaseListener {
		private final String TAG = "IAPListener";
		private IAPHandler iapHandler;
		/**
		 * PayUtil.entry_MM reads this flag; no MM order is placed until onInitFinish sets it.
		 */
		private boolean initFlag = false;

		public IAPListener(IAPHandler iapHandler) {
			this.iapHandler = iapHandler;
		}
		
		public boolean isInitFlag() {
			return initFlag;
		}

		public void setInitFlag(boolean initFlag) {
			this.initFlag = initFlag;
		}
		
		@Override
		public void onInitFinish(String code) {
			Log.d(TAG, "Init finish, status code = " + code);
			Message message = iapHandler.obtainMessage(10000);
			String result = "初始化结果："+ Purchase.getReason(code);
			message.obj = result;
			message.sendToTarget();
			this.setInitFlag(true);
		}
		String paycode = null;
		
		@Override
		public void onBillingFinish(String code, HashMap<String, Object> arg1) {
			Log.d(TAG, "billing finish, status code = " + code);
			// Three SDK codes count as success (0), 1090005 counts as cancel (-2), and any other
			// code counts as failure (1).
			if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code) || "1090003".equalsIgnoreCase(code)) {
				PayUtil.PayResult(0, null);
			} else if("1090005".equals(code)){
				// 用户取消
				PayUtil.PayResult(-2, null);
			}else {
				PayUtil.PayResult(1, null);
			}
		}

		/**
		 * The query, unsubscribe and download/apply hooks have empty bodies, so these events are
		 * dropped.
		 */
		@Override
		public void onQueryFinish(String code, HashMap<String, Object> arg1) {
		}

		@Override
		public void onUnsubscribeFinish(String code) {
		}
		@Override
		public void onAfterApply() {
		}
		@Override
		public void onAfterDownload() {
		}
		@Override
		public void onBeforeApply() {
		}
		@Override
		public void onBeforeDownload() {
		}

	}
