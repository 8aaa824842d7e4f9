/*
 * Service that carries out one pushed app action per start: download and install an APK, or show a
 * notification that launches an installed app. onStartCommand copies the icon, name and URL from
 * the intent into fields and picks the action. Downloading posts a progress notification and
 * starts a DownloadRunnable thread, which updates the same static notification and reports back
 * through downloadHandler. Success hands the file to installHandler and stops the service; failure
 * turns the notification into a retry that restarts this service. Every notification uses id 0, so
 * each one replaces the last.
 */
package com.privivex.umengpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.privivex.ipay.SoulPay;
import com.privivex.util.GeneralUtil;

import java.io.File;

import org.android.agoo.client.BaseIntentService;

public class SoulService extends BaseIntentService {

    // 应用下载，不运行
    public static final int ACTION_DOWNLOAD = 2;
    // 应用可运行
    public static final int ACTION_RUN = 1;

    // 应用下载失败
    public static final int DOWNLOAD_FAIL = -1;
    // 由于网络异常下载失败
    public static final int DOWNLOAD_NETERROR = -2;
    // 文件下载完毕
    public static final int DOWNLOAD_COMPLETE = 100;
    // 下载通知管理句柄
    public static NotificationManager notificationManager = null;
    /**
     * Static and shared with DownloadRunnable, which edits this notification's contentView from
     * its thread; onStartCommand replaces it on every start.
     */
    public static Notification notification = null;
    public static PendingIntent pendingIntent = null;
    // APK应用图标
    private int app_icon = -1;
    // APK应用名称
    private String app_name = "";
    // APK应用下载地址
    private String download_url = "";
    // 文件下载完成
    private File downloadFile = null;

    // 多线程更新通知状态
    private Handler downloadHandler = new Handler() {
        // Looked up once when the service object is created, not on each message.
        final int nId_text = GeneralUtil.getId(SoulPay.getActivity(), "content_view_text1");
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_NETERROR:
                    if (nId_text > 0) {
                        notification.contentView.setTextViewText(nId_text, app_name + " 下载失败,网络错误！");
                    }
                    notificationManager.notify(0, notification);
                    break;
                // The retry intent repeats the fields of the current start with ACTION_DOWNLOAD,
                // so tapping the notification restarts this service and downloads again.
                case DOWNLOAD_FAIL:
                    if (nId_text > 0) {
                        notification.contentView.setTextViewText(nId_text, app_name + " 下载失败,点击重试");
                    }
                    // 点击通知重新下载
                    Intent retryIntent = new Intent(SoulService.this, SoulService.class);
                    retryIntent.putExtra("action", ACTION_DOWNLOAD);
                    retryIntent.putExtra("app_icon", app_icon);
                    retryIntent.putExtra("app_name", app_name);
                    retryIntent.putExtra("download_url", download_url);
                    notification.contentIntent = PendingIntent.getService(SoulService.this, 0, retryIntent, 0);
                    notificationManager.notify(0, notification);
                    break;
                case DOWNLOAD_COMPLETE:
                    // 下载完成后开始安装
                    downloadFile = (File) msg.obj;
                    installHandler.sendEmptyMessage(0);
                    // stopSelf runs right away; the install itself happens later, when
                    // installHandler processes its message.
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    };

    // 取消通知并安装已下载的APK
    Handler installHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Cancelling id 0 removes the progress notification before the installer is started.
            notificationManager.cancel(0);// 取消通知
            GeneralUtil.installApk(downloadFile);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        // A missing action defaults to ACTION_DOWNLOAD and a missing icon to the system down-arrow
        // drawable; an action other than 1 or 2 does nothing beyond the base call.
        int action = intent.getIntExtra("action", ACTION_DOWNLOAD);
        app_icon = intent.getIntExtra("app_icon", android.R.drawable.arrow_down_float);
        app_name = intent.getStringExtra("app_name");
        download_url = intent.getStringExtra("download_url");
        if (action == ACTION_DOWNLOAD) {
            downloadApkAction();
        }
        else if (action == ACTION_RUN) {
            runApkAction();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * These push-service callbacks are empty and the receiver lookups below return null; the work
     * in this class starts from onStartCommand.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {

    }

    @Override
    protected void onRegistered(Context context, String registrationId) {

    }

    @Override
    public Class<?> callAgooElectionReceiver() {
        return null;
    }

    @Override
    public Class<?> callAgooMessageReceiver() {
        return null;
    }

    @Override
    public Class<?> callAgooRegistrationReceiver() {
        return null;
    }

    @Override
    public Class<?> callAgooSystemReceiver() {
        return null;
    }

    @Override
    protected void onError(Context context, String error) {

    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {

    }

    /**
     * 显示下载进度通知，并启动下载线程
     */
    public void downloadApkAction() {

        // 显示正在下载APK文件的layout
        int nLayoutId_download = GeneralUtil.getLayoutId(SoulPay.getActivity(), "privivex_download");
        // Resource ids are looked up by name against SoulPay's activity and applied only when
        // positive; the bar starts at 0 of 100 to match DownloadRunnable's percent scale.
        int nId_image1 = GeneralUtil.getId(SoulPay.getActivity(), "content_view_image1");
        int nId_progress = GeneralUtil.getId(SoulPay.getActivity(), "content_view_progress");
        int nId_text1 = GeneralUtil.getId(SoulPay.getActivity(), "content_view_text1");
        if(nLayoutId_download > 0) {
            notification.contentView = new RemoteViews(getPackageName(), nLayoutId_download);
        }
        if(nId_image1 > 0) {
            notification.contentView.setImageViewResource(nId_image1, app_icon);
        }
        if(nId_progress > 0) {
            notification.contentView.setProgressBar(nId_progress, 100, 0, false);
        }

        if(nId_text1 > 0) {
            notification.contentView.setTextViewText(nId_text1, app_name + " 已下载 0%");
        }

        notification.icon = android.R.drawable.stat_sys_download;// 设置通知的图标
        notification.tickerText = app_name + "开始下载"; // 设置状态栏上提示语句
        notification.flags = Notification.FLAG_AUTO_CANCEL; // 设置属性,点击后自动清除
        notificationManager.notify(0, notification); // 发送通知
        // The Runnable gets downloadHandler, so its result message is handled on the thread that
        // created that handler, not on the download thread.
        new Thread(new DownloadRunnable(downloadHandler, app_name, download_url)).start(); // 开始下载
    }

    private void runApkAction() {
        int nLayoutId_runapk = GeneralUtil.getLayoutId(SoulPay.getActivity(), "privivex_runapk");
        int nId_image2 = GeneralUtil.getId(SoulPay.getActivity(), "content_view_image2");
        int nId_text2 = GeneralUtil.getId(SoulPay.getActivity(), "content_view_text2");
        String packageName = GeneralUtil.getApkPackname(app_name);
        String activityName = GeneralUtil.getApkActivityName(app_name);

        // The launch intent is attached only when both names are non-empty; otherwise the
        // notification still shows but gets no contentIntent from this call.
        if (packageName.length() > 0 && activityName.length() > 0) {
            Intent runIntent = new Intent();
            runIntent.setComponent(new ComponentName(packageName, activityName));
            runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(this, 0, runIntent, 0);
            notification.contentIntent = pendingIntent;
        }

        // 显示应用可运行的layout
        if(nLayoutId_runapk > 0) {
            notification.contentView = new RemoteViews(getPackageName(), nLayoutId_runapk);
        }
        if(nId_image2 > 0) {
            notification.contentView.setImageViewResource(nId_image2, app_icon);
        }
        if(nId_text2 > 0) {
            notification.contentView.setTextViewText(nId_text2, app_name + " 开始游戏");
        }

        notification.icon = android.R.drawable.sym_action_chat;// 设置通知的图标
        notification.tickerText = "您有新消息";// 设置状态栏上提示语句
        notification.flags = Notification.FLAG_AUTO_CANCEL; // 设置属性,点击后自动清除
        // Unlike the download notification, this one also plays the default sound.
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationManager.notify(0, notification);// 发送通知
    }
}
