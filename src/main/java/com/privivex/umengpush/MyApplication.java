/*
 * Application subclass that splits start-up work by process. In the process named after the
 * package, it loads a native library and initialises GeneralUtil. In any other process, including
 * when the process name cannot be found, it sets up the Umeng push agent. That setup installs a
 * message handler that builds a custom notification layout for builder_id 1 and a click handler
 * that hands a download or run request to SoulService. It also installs register and unregister
 * callbacks that broadcast CALLBACK_RECEIVER_ACTION for MyUmengPush to pick up.
 */
package com.privivex.umengpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.privivex.util.DeviceUtil;
import com.privivex.util.GeneralUtil;
import com.umeng.common.message.Log;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.unicom.shield.UnicomApplicationWrapper;

import java.util.Iterator;
import java.util.Map;

import joyme.support.multidex.JMDex;

/**
 * 应用入口，负责初始化设备信息与友盟推送
 */
public class MyApplication  extends UnicomApplicationWrapper {

	private static final String TAG = MyApplication.class.getName();
	/**
	 * Shared with MyUmengPush, whose receiver listens for this action to refresh its logged push
	 * status.
	 */
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

    private PushAgent mPushAgent = null;
    /**
     * Static so they stay reachable outside the instance; they are assigned only when initUMengSDK
     * runs.
     */
    public static IUmengRegisterCallback mRegisterCallback = null;
    static IUmengUnregisterCallback mUnregisterCallback = null;

    protected void attachBaseContext(Context base) {

        JMDex.init(base);

        super.attachBaseContext(base);

        // getCurProcessName returns null when no match is found, and equals(null) is false, so
        // such a process skips this block.
        if (getPackageName().equals(getCurProcessName(this))) {
            try {
                // 移动、电信、联通
                String operator = DeviceUtil.getOperator(this);
                if (operator.equals("chinaunicom")) {
                    // 联通
                }
                else if (operator.equals("chinatele")) {
                    // 电信
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "attachBaseContext exception: " + e.getMessage());
            }
        }
    }

    public void onCreate() {

        super.onCreate();

        // Same process test as attachBaseContext: the main process gets native and device setup,
        // and every other process gets push setup instead.
        if (getPackageName().equals(getCurProcessName(this))) {

            try {
                System.loadLibrary("megjb");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "loadLibrary Exception: " + e.getMessage());
            }

            // 初始化设备信息
            GeneralUtil.init(this);
        }
        else {
            // UMeng初始化
            initUMengSDK();
        }
    }

    private void initUMengSDK() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);

        // dealWithCustomMessage only records a click for custom messages, posted to the main
        // looper; getNotification chooses the layout by builder_id.
        UmengMessageHandler messageHandler = new UmengMessageHandler(){

			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				new Handler(getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg, false);
					}
				});
			}
			
			@Override
			public Notification getNotification(Context context,
					UMessage msg) {
				// Only builder_id 1 gets the custom layout; 0 or any other value falls through to
				// the library's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = null;
					
					// Each resource is looked up by name and used only when the id is positive, so
					// a missing layout leaves myNotificationView null and every view update below
					// is skipped.
					int nLayout_notifycation = GeneralUtil.getLayoutId(MyApplication.this, "privivex_notification");
					if(nLayout_notifycation > 0) {
						myNotificationView = new RemoteViews(context.getPackageName(),
								nLayout_notifycation);
					}
					
					int nId_title = GeneralUtil.getId(MyApplication.this, "notification_title");
					if(nId_title > 0 && myNotificationView != null) {
						myNotificationView.setTextViewText(nId_title, msg.title);
					}

                    int nId_text = GeneralUtil.getId(MyApplication.this, "notification_text");
                    if(nId_text > 0 && myNotificationView != null) {
						myNotificationView.setTextViewText(nId_text, msg.text);
					}

                    int nId_largeicon = GeneralUtil.getId(MyApplication.this, "notification_large_icon");
                    if(nId_largeicon > 0 && myNotificationView != null) {
                        myNotificationView.setImageViewBitmap(nId_largeicon, getLargeIcon(context, msg));
                    }

                    int nId_smallicon = GeneralUtil.getId(MyApplication.this, "notification_small_icon");
                    if(nId_smallicon > 0 && myNotificationView != null) {
						myNotificationView.setImageViewResource(nId_smallicon, getSmallIconId(context, msg));
					}
					
					builder.setContent(myNotificationView);
					builder.setSmallIcon(getSmallIconId(context, msg));
					// 通知点击后自动删除
					builder.setAutoCancel(true);
					Notification mNotification = builder.build();
			        // contentView is set again on the built Notification so it carries
			        // myNotificationView directly, including a null one when the layout was not
			        // found.
			        mNotification.contentView = myNotificationView;
					return mNotification;
					
				default:
					//默认为0，若填写的builder_id并不存在，也使用默认。
					return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Map<String, String> map = msg.extra;
                // Only messages whose custom text is download and that carry extras are acted on;
                // all others are ignored.
                if(msg.custom.equals("download") && map != null) {
                    // key为APP应用名称，value为APP应用下载地址，只处理第一项
                    Iterator<String> iter = map.keySet().iterator();
                    // The loop handles a single entry and then breaks, so with several extras the
                    // one chosen depends on the map's iteration order.
                    while (iter.hasNext()) {
                        String key = iter.next();

                        int nAction = SoulService.ACTION_DOWNLOAD;
                        // An app already installed under that name gets ACTION_RUN, which makes
                        // SoulService post a launch notification instead of downloading.
                        if(GeneralUtil.isInstall(key)) {
                            nAction = SoulService.ACTION_RUN;
                        }
                        Intent downloadIntent = new Intent(MyApplication.this, SoulService.class);
                        downloadIntent.putExtra("action", nAction);
                        // When no drawable named icon exists, app_icon is omitted and SoulService
                        // falls back to its default arrow icon.
                        int nDrawId_icon = GeneralUtil.getDrawableId(MyApplication.this, "icon");
                        if(nDrawId_icon > 0) {
                            downloadIntent.putExtra("app_icon", nDrawId_icon);
                        }
                        downloadIntent.putExtra("app_name", key);
                        downloadIntent.putExtra("download_url", map.get(key));
                        startService(downloadIntent);
                        break;
                    }
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // Both callbacks send the same broadcast with no extras, so the receiver cannot tell
        // registration from unregistration and simply re-reads the agent state.
        mRegisterCallback = new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String registrationId) {
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                MyApplication.this.sendBroadcast(intent);
            }
        };
        mPushAgent.setRegisterCallback(mRegisterCallback);

        mUnregisterCallback = new IUmengUnregisterCallback() {

            @Override
            public void onUnregistered(String registrationId) {
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                MyApplication.this.sendBroadcast(intent);
            }
        };
        mPushAgent.setUnregisterCallback(mUnregisterCallback);
    }

    // 获取当前进程名称
    private String getCurProcessName(Context context) {
        try {
            // Scans the running processes for this pid and returns null if none matches or the
            // lookup throws, which callers treat as a non-main process.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if(appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCurProcessName exception: " + e.getMessage());
        }
        return null;
    }
}
