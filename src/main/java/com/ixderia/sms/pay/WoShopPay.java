/*
 * Adapter for the dcLoader Utils SDK that turns its pay results into IPayCallBack results. init
 * only stores the activity and the parsed params, while pay and the lifecycle hooks check the
 * SDK's own init state through isInitOk. pay maps the product id to a pay code. The pay code
 * month_order_10 is sent as a custom command; otherwise online games call payOnline with a month
 * type and the SDK order id, and other games call pay. Both listener kinds map result 1 to success
 * 301, 3 to cancel 303, and anything else to failure 302.
 */
package com.ixderia.sms.pay;

import android.app.Activity;

import com.soul.sdk.SGProxy;
import com.soul.sdk.plugin.pay.IPayCallBack;
import com.soul.sdk.plugin.pay.PayParams;
import com.soul.sdk.utils.SGDebug;
import com.soul.sdk.utils.ToastUtil;
import com.soul.sdk.utils.json.KJSONObject;
import com.ixderia.sms.pay.vo.VoPayParams;
import com.ixderia.sms.pay.vo.VoWoShopPayParams;
import com.unicom.dcLoader.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联通计费
 */
public class WoShopPay extends SMSPay {
    /**
     * The activity from init, used by onResume and onPause instead of the one passed to pay.
     */
    private Activity mActivity;
    private VoWoShopPayParams mVoWoShopPayParams;
    
    /**
     * Set to true in init whatever the SDK state is; pay checks isInitOk, not this flag.
     */
    private boolean isInitFinished = false;

    @Override
    public String getPayType() {
        return "woshop";
    }
    
    @Override
    public VoPayParams getVoPayParams() {
        return mVoWoShopPayParams;
    }
    
    @Override
    public boolean isInitFinished() {
        return isInitFinished;
    }

    @Override
    public void init(Activity pActivity, KJSONObject pSdkParamsJSON) {
        mActivity = pActivity;
        mVoWoShopPayParams = new VoWoShopPayParams(pSdkParamsJSON);
        
        isInitFinished = true;
    }

    @Override
    public void pay(Activity pActivity, PayParams pPayParams, IPayCallBack pPayCallBack) {
        // Failure shows a toast and reports 104 instead of the 30x codes used for payment results.
        if (!isInitOk()) {
            ToastUtil.showShort(pActivity, "WoShop has not been initialized");
            if (pPayCallBack != null) {
                pPayCallBack.onFail(104, "未正常初始化", pPayParams);
            }
        } else {
            boolean isOnlineGame = SGProxy.getInstance().isOnlineGame();
            String aProductId = pPayParams.getProductId();
            String payCode = mVoWoShopPayParams.getPayCode(aProductId);

            // Checked before isOnlineGame, so this pay code takes the subscription path in both
            // game modes; the return keeps it from being ordered a second time.
            if ("month_order_10".equals(payCode)) {
                monthSubscibe(pActivity, pPayParams, pPayCallBack);
                return;
            }

            if (isOnlineGame) {
                String aCustomOrderId = pPayParams.getSdkOrderId();
                // Only the online path passes the month type and the custom order id.
                String aMonthType = mVoWoShopPayParams.getMonthType(aProductId);
                try {
                    Utils.getInstances().payOnline(pActivity, payCode, aMonthType, aCustomOrderId, getListener(pPayParams, pPayCallBack));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Utils.getInstances().pay(pActivity, payCode, getListener(pPayParams, pPayCallBack));
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Sends the JSON {"command":"month_order_10"} through customCommand, and its result arrives at
     * the command listener, not the pay listener.
     */
    private void monthSubscibe(final Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("command", "month_order_10");
            Utils.getInstances().customCommand(pActivity, object.toString(), getUnipayCommandResultListener(pPayParams, pPayCallBack));
        } catch (JSONException e) {
            // The checked JSONException can only come from put, so it is just printed.
            e.printStackTrace();
        }
    }
    
    private Utils.UnipayCommandResultListener getUnipayCommandResultListener(final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        Utils.UnipayCommandResultListener listener = new Utils.UnipayCommandResultListener() {
            public void CommandResult(String pResultJson) {
                // pResultJson 为 JSON，其中 result 字段表示包月结果
                int result = 0;
                if (pResultJson != null) {
                    KJSONObject jsonObject = KJSONObject.createJsonObject(pResultJson);
                    if (jsonObject != null) {
                        result = jsonObject.getInt("result", 0);
                    }
                }
                
                // For example, {"result":3} leads to onFail(303); 2 and any unknown value both
                // report 302.
                switch (result) {
                case 1:
                    // 成功
                    if (pPayCallBack != null) {
                        pPayCallBack.onSuccess(301, "包月成功", pPayParams);
                    }
                    break;
                case 2:
                    // 失败
                    if (pPayCallBack != null) {
                        pPayCallBack.onFail(302, "支付失败", pPayParams);
                    }
                    break;
                case 3:
                    // 取消
                    if (pPayCallBack != null) {
                        pPayCallBack.onFail(303, "支付取消", pPayParams);
                    }
                    break;
                default:
                    // 失败
                    if (pPayCallBack != null) {
                        pPayCallBack.onFail(302, "支付失败", pPayParams);
                    }
                    break;
                }
            }
        };
        
        return listener;
    }

    private Utils.UnipayPayResultListener getListener(final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        Utils.UnipayPayResultListener listener = new Utils.UnipayPayResultListener() {
            public void PayResult(String pPayCode, int flag, int flag2, String error) {
                // Only flag decides the outcome; flag2 and error are just logged.
                switch (flag) {
                case 1:
                    if (pPayCallBack != null) {
                        pPayCallBack.onSuccess(301, "支付成功", pPayParams);
                    }
                    break;
                case 2:
                    if (pPayCallBack != null) {
                        pPayCallBack.onFail(302, "支付失败", pPayParams);
                    }
                    // A failure is logged at warning level, while the default branch logs the same
                    // fields at verbose level.
                    SGDebug.print_w(WoShopPay.this, "flag=" + flag);
                    SGDebug.print_w(WoShopPay.this, "flag2=" + flag2);
                    SGDebug.print_w(WoShopPay.this, error);
                    break;
                case 3:
                    if (pPayCallBack != null) {
                        pPayCallBack.onFail(303, "支付取消", pPayParams);
                    }
                    break;
                default:
                    // Any flag outside 1 to 3 is reported as a failure with an unknown result.
                    if (pPayCallBack != null) {
                        pPayCallBack.onFail(302, "支付结果未知", pPayParams);
                    }
                    SGDebug.print_v(WoShopPay.this, "flag=" + flag);
                    SGDebug.print_v(WoShopPay.this, "flag2=" + flag2);
                    SGDebug.print_v(WoShopPay.this, error);
                    break;
                }
            }
        };
        
        return listener;
    }
    
    /**
     * Asks the SDK singleton directly, and any exception from getInstances or isInit gives false.
     */
    public boolean isInitOk() {
        boolean ret = false;
        try {
            Utils u = Utils.getInstances();
            ret = u.isInit();
        } catch (Exception aE) {
            SGDebug.print_w(this, aE.toString());
        }
        
        return ret;
    }
    
    @Override
    public void onResume() {
        // Forwards lifecycle events only once the SDK reports it is initialised, and always uses
        // the activity stored by init.
        if (isInitOk()) {
            Utils.getInstances().onResume(mActivity);
        }
    }

    @Override
    public void onPause() {
        if (isInitOk()) {
            Utils.getInstances().onPause(mActivity);
        }
    }

}
