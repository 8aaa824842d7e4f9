/*
 * Adapter for the mm purchase SDK that turns its result codes into IPayCallBack results. init
 * parses the SDK params into VoMMPayParams and starts the Purchase singleton with a listener that
 * carries no pay params or callback. That listener's onInitFinish sets the static isInitFinish
 * flag, and pay checks this flag before anything else. pay maps the product id to a pay code and
 * builds a trade id from the phone token. It then orders one unit with a new listener bound to
 * this payment, so onBillingFinish reports back to the caller that started it.
 */
package com.ixderia.sms.pay;

import android.app.Activity;

import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sms.net.NetUtils;
import com.ixderia.sms.pay.vo.VoMMPayParams;
import com.ixderia.sms.pay.vo.VoPayParams;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 移动计费
 */
public class MMPay extends SMSPay {
    /**
     * Set in initMM, and stays null if getInstance throws; pay only touches it once isInitFinish
     * is true.
     */
    private Purchase purchase;
    /**
     * Refers to this and serves as the log tag inside the anonymous listener.
     */
    private MMPay self;
    private VoMMPayParams mVoMMPayParams;
    
    /**
     * Static, so it is shared by all MMPay instances; the shown code never resets it to false.
     */
    public static boolean isInitFinish = false;

    @Override
    public String getPayType() {
        return "mm";
    }
    
    @Override
    public VoPayParams getVoPayParams() {
        return mVoMMPayParams;
    }
    
    @Override
    public boolean isInitFinished() {
        return isInitFinish;
    }

    @Override
    public void init(Activity pActivity, KJSONObject pSdkParamsJSON) {
        // Must be assigned before initMM, because the listener logs with self.
        self = this;
        mVoMMPayParams = new VoMMPayParams(pSdkParamsJSON);
        
        initMM(pActivity);
    }
    
    private void initMM(Activity pActivity) {
        try {
            purchase = Purchase.getInstance();
            purchase.setAppInfo(mVoMMPayParams.getAppId(), mVoMMPayParams.getAppKey());
            // The listener has a null callback, so any billing result sent to it reports nothing;
            // only its onInitFinish has an effect.
            purchase.init(pActivity, getListener(null, null));
        } catch (Exception e1) {
            e1.printStackTrace();
            // On failure isInitFinish stays false, so every later pay call fails with 302.
            SGDebug.print_e(this, "mm init error = " + e1);
        }
    }

    /**
     * A new listener is built for each call and captures that call's params and callback.
     */
    private OnPurchaseListener getListener(final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        OnPurchaseListener smsListener = new OnPurchaseListener() {
            
            // 初始化回调结果
            @Override
            public void onInitFinish(String pCode) {
                // Set whatever pCode is, so a failed init still lets pay proceed; the reason is
                // only logged.
                isInitFinish = true;
                String result = "初始化结果：" + Purchase.getReason(pCode);
                SGDebug.print_v(self, result);
            }

            // 订购回调结果
            @Override
            public void onBillingFinish(String pCode, HashMap<String, Object> orderinfo) {
                // These three codes count as success, e.g. pCode "1020000" leads to onSuccess(301,
                // ...).
                if ("1030000".equalsIgnoreCase(pCode) 
                        || "1020000".equalsIgnoreCase(pCode)
                        || "1090003".equalsIgnoreCase(pCode)) {
                    if (pPayCallBack != null) {
                        pPayCallBack.onSuccess(301, "支付短信发送成功", pPayParams);
                    }
                    // Order details are read and logged only in debug mode, and each value is cast
                    // to String.
                    if (orderinfo != null && SGDebug.isDebug()) {
                        String orderID = (String) orderinfo.get("OrderId");
                        String paycode = (String) orderinfo.get("Paycode");
                        String leftday = (String) orderinfo.get("LeftDay");
                        String tradeID = (String) orderinfo.get("TradeID");
                        String ordertype = (String) orderinfo.get("OrderType");
                        String log = String.format(
                                "orderID=%s || paycode=%s || leftday=%s || tradeID=%s || ordertype=%s",
                                orderID, paycode, leftday, tradeID, ordertype);
                        SGDebug.d(self, log);
                    }
                } else if ("1090005".equalsIgnoreCase(pCode)
                        || "1030008".equalsIgnoreCase(pCode)) {
                    if (pPayCallBack != null) {
                        pPayCallBack.onFail(303, "支付取消", pPayParams);
                    }
                } else {
                    if (pPayCallBack != null) {
                        pPayCallBack.onFail(302, "支付失败", pPayParams);
                    }
                }
            }

            // 退订回调结果
            @Override
            public void onUnsubscribeFinish(String pCode) {
            }

            // 查询回调结果
            @Override
            public void onQueryFinish(String pCode, HashMap<String, Object> pOrderInfoList) {
            }

            @Override
            public void onBeforeApply() {
            }

            @Override
            public void onAfterApply() {
            }

            @Override
            public void onAfterDownload() {
            }

            @Override
            public void onBeforeDownload() {
            }
        };
        
        return smsListener;
    }

    @Override
    public void pay(Activity pActivity, PayParams pPayParams, IPayCallBack pPayCallBack) {
        if (isInitFinish) {
            try {
                String data = pPayParams.getSdkOrderId();
                String paycode = mVoMMPayParams.getPayCode(pPayParams.getProductId());
                boolean isWithinfo = true;
                // Builds the trade id from the device's phone token, passing length 18 to
                // NetUtils.getOrderId.
                String tradID = NetUtils.getOrderId(DeviceUtil.getPhoneToken(pActivity), 18);// 商户根据本地算法算出的唯一字符串
                // The SDK order id goes through as the order's data payload.
                purchase.order(pActivity, paycode, tradID, 1, data, isWithinfo, getListener(pPayParams, pPayCallBack));
                // 1: 表示购买的商品个数
            } catch (Exception e) {
                // Any exception thrown while ordering reports 302 and logs a warning.
                if (pPayCallBack != null) {
                    pPayCallBack.onFail(302, "支付过程发生异常", pPayParams);
                }
                SGDebug.print_w(self, e.toString());
            }
        } else {
            if (pPayCallBack != null) {
                pPayCallBack.onFail(302, "MM 初始化尚未完成！", pPayParams);
            }
        }
    }
}
