/*
 * Turns on Umeng push for an Activity and logs the agent's state, logging it again whenever
 * MyApplication broadcasts that registration or unregistration happened. initMsgPush must run
 * before exitMsgPush, since it creates and registers the receiver that exitMsgPush removes.
 */
package com.privivex.umengpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.umeng.message.PushAgent;

public class MyUmengPush {

    private static final String TAG = MyUmengPush.class.getName();

    private PushAgent mPushAgent = null;

    /**
     * Created with the looper of the thread that constructs this object, so status updates from
     * the receiver run on that thread.
     */
    public Handler handler = new Handler();

    private Activity activity;

    public void initMsgPush(Activity act) {

        activity = act;

        mPushAgent = PushAgent.getInstance(activity);
        
        //开启推送
        mPushAgent.onAppStart();
        mPushAgent.enable();
        // Logged right after enabling, so the registration id may still be empty until the
        // register callback's broadcast triggers another update.
        updateStatus();
        
        callbackReceiver = new CallbackReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyApplication.CALLBACK_RECEIVER_ACTION);
        activity.registerReceiver(callbackReceiver, intentFilter);
    }

    public void exitMsgPush() {
        activity.unregisterReceiver(callbackReceiver);
    }

    private void updateStatus() {
        String pkgName = activity.getApplicationContext().getPackageName();
        String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(), mPushAgent.getRegistrationId());
        Log.i(TAG, "应用包名：" + pkgName + "\n" + info);

        Log.i(TAG, "updateStatus:" + String.format("enabled:%s  isRegistered:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered()));
        Log.i(TAG, "=============================");
    }

    private CallbackReceiver callbackReceiver;
    class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posted rather than run directly, which moves the update onto the handler's thread.
            if (intent.getAction().equals(MyApplication.CALLBACK_RECEIVER_ACTION)) {
                handler.post(new Runnable() {
                    public void run() {
                        // 更新状态
                        updateStatus();
                    }
                });
            }
        }
    }
}
