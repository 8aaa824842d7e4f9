package com.privivex.payer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import com.privivex.ipay.AbstractPay;
import com.privivex.ipay.IPayCallback;
import com.privivex.util.Control;

import java.util.Timer;
import java.util.TimerTask;

public class AnimePay extends AbstractPay {
    private ServiceReceiver smsSendSer, smsDeliverSer;
    private final String[] code_array = {"131000OY000001B001wZ001", "131000OY000001B001wa001",
            "131000OY000001B001wb001", "131000OY000001B001wc001",
            "131000OY000001B001wd001", "131000OY000001B001we001",
            "131000OY000001B001wf001", "131000OY000001B001wg001",
            "131000OY000001B001wh001", "131000OY000001B001wi001",
            "131000OY000001B001wj001", "131000OY000001B001wk001", "131000OY000001B001wl001", "131000OY000001B002SV001"};

    private static final String NUM_1001 = "11802115040";
    private static final String NUM_1002 = "11802115040";
    private static final String NUM_1003 = "11802115040";
    private static final String NUM_1004 = "11802115060";
    private static final String NUM_1005 = "11802115200";
    private static final String NUM_1006 = "11802115040";
    private static final String NUM_1007 = "11802115100";
    private static final String NUM_1008 = "11802115060";
    private static final String NUM_1009 = "11802115150";
    private static final String NUM_1010 = "11802115200";
    private static final String NUM_1011 = "11802115020";
    private static final String NUM_1012 = "11802115150";
    private static final String NUM_1013 = "11802115200";
    private static final String NUM_1014 = "11802115060";

    private final String[] number_array = {NUM_1001, NUM_1002, NUM_1003, NUM_1004, NUM_1005, NUM_1006, NUM_1007, NUM_1008, NUM_1009,
            NUM_1010, NUM_1011, NUM_1012, NUM_1013, NUM_1014
    };

    private final int SHOW = 1, TIMEOUT = 2, CLOSE = 0;
    private ProgressDialog mDialog = null;

    private String getNumber(String code) {
        int nLen = code_array.length;
        for (int i = 0; i < nLen; i++) {
            if (code_array[i].equals(code)) {
                return number_array[i];
            }
        }
        return "";
    }

    private String getCode(String number) {
        int nLen = number_array.length;
        for (int i = 0; i < nLen; i++) {
            if (number_array[i].equals(number)) {
                return code_array[i];
            }
        }
        return "";
    }

    private void initProcessDialog() {
        mDialog = new ProgressDialog(activity);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setTitle("提示");
        mDialog.setMessage("请稍候...");
        mDialog.setIndeterminate(false);
        mDialog.setCancelable(false);
    }

    private final String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    private final String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

    @Override
    public void init(Activity activity, IPayCallback pcb) {
        super.init(activity, pcb);
        initProcessDialog();
        smsSendSer = new ServiceReceiver();
        activity.registerReceiver(smsSendSer, new IntentFilter(
                SMS_SEND_ACTIOIN));
        smsDeliverSer = new ServiceReceiver();
        activity.registerReceiver(smsDeliverSer, new IntentFilter(
                SMS_DELIVERED_ACTION));
        initFinish = true;
    }

    private void showAlertDialog(String desc, String price) {
        String message = "您正在购买 " + desc + ", 价格 " + price
                + "元(不含通信费), 购买成功后获得" + desc
                + " ,取消不扣费。";
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("购买",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                sendMessage();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                payingFlag = false;
                                showProgressInfo(SHOW, "您已取消购买", 3);
                                onPayEvent(-2, "aidm");
                                pcb.cancelBack(product);
                            }
                        }).show();

    }

    @Override
    public void pay(String product) {
        super.pay(product);

        if (Control.getSecondConfirm()) { // 弹窗提示用户付费信息
            showAlertDialog(describe, fPrice + "");
        } else {
            sendMessage();
        }
    }

    private void sendMessage() {
        String code = getPaycodeByProduct(product);
        String number = getNumber(code);
        if (code.isEmpty() || number.isEmpty())
            return;
        try {
            if (mDialog != null) {
                mDialog.setMessage("请稍候...");
                mDialog.show();
            }

            Intent itSend = new Intent(SMS_SEND_ACTIOIN);
            Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);
            PendingIntent mSendPI = PendingIntent.getBroadcast(activity, 0,
                    itSend, 0);
            PendingIntent mDeliverPI = PendingIntent.getBroadcast(activity, 0,
                    itDeliver, 0);
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(number, null, code, mSendPI, mDeliverPI);
            payingFlag = true;
            timer.schedule(task, 30 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public float getPriceByProduct(String product) {
        float result = 0;
        if (product.equals("GOODS_1")) {
            result = 4;
        } else if (product.equals("GOODS_2")) {
            result = 4;
        } else if (product.equals("GOODS_3")) {
            result = 4;
        } else if (product.equals("GOODS_4")) {
            result = 6;
        } else if (product.equals("GOODS_5")) {
            result = 20;
        } else if (product.equals("GOODS_6")) {
            result = 4;
        } else if (product.equals("GOODS_7")) {
            result = 10;
        } else if (product.equals("GOODS_8")) {
            result = 6;
        } else if (product.equals("GOODS_9")) {
            result = 15;
        } else if (product.equals("GOODS_10")) {
            result = 20;
        } else if (product.equals("GOODS_11")) {
            result = 20;
        } else if (product.equals("GOODS_12")) {
            result = 15;
        } else if (product.equals("GOODS_13")) {
            result = 20;
        } else if (product.equals("GOODS_14")) {
            result = 6;
        }
        return result;
    }

    @Override
    public String getPaycodeByProduct(String product) {
        String result = "";
        if (product.equals("GOODS_1")) {
            result = "131000OY000001B001wZ001";
        } else if (product.equals("GOODS_2")) {
            result = "131000OY000001B001wa001";
        } else if (product.equals("GOODS_3")) {
            result = "131000OY000001B001wb001";
        } else if (product.equals("GOODS_4")) {
            result = "131000OY000001B001wc001";
        } else if (product.equals("GOODS_5")) {
            result = "131000OY000001B001wd001";
        } else if (product.equals("GOODS_6")) {
            result = "131000OY000001B001we001";
        } else if (product.equals("GOODS_7")) {
            result = "131000OY000001B001wf001";
        } else if (product.equals("GOODS_8")) {
            result = "131000OY000001B001wg001";
        } else if (product.equals("GOODS_9")) {
            result = "131000OY000001B001wh001";
        } else if (product.equals("GOODS_10")) {
            result = "131000OY000001B001wi001";
        } else if (product.equals("GOODS_11")) {
            result = "131000OY000001B001wj001";
        } else if (product.equals("GOODS_12")) {
            result = "131000OY000001B001wk001";
        } else if (product.equals("GOODS_13")) {
            result = "131000OY000001B001wl001";
        } else if (product.equals("GOODS_14")) {
            result = "131000OY000001B002SV001";
        }
        return result;
    }

    @Override
    public void onDestroy(Context activity) {
        activity.unregisterReceiver(smsSendSer);
        activity.unregisterReceiver(smsDeliverSer);
        super.onDestroy(activity);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CLOSE) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } else if (msg.what == TIMEOUT) {
                payingFlag = false;
                showProgressInfo(SHOW, "购买超时，请重试", 3);
                onPayEvent(-1, "aidm");
                pcb.failBack(product);
            } else {
                mDialog.setMessage(msg.obj + "");
                if (msg.arg1 == -1)
                    return;
                // close the dialog after arg1 seconds
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(msg.arg1 * 1000);
                            showProgressInfo(CLOSE, "  ", 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
            super.handleMessage(msg);
        }
    };

    public void showProgressInfo(int what, String text, int time) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = time;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }

    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showProgressInfo(TIMEOUT, "请稍候...", 0);
        }
    };

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public class ServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            stopTimer();
            payingFlag = false;
            if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
                try {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            showProgressInfo(SHOW, "请稍候...", 3);
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            payingFlag = false;
                            showProgressInfo(SHOW, "购买失败", 3);
                            onPayEvent(-1, "aidm");
                            pcb.failBack(product);
                            break;
                    }
                } catch (Exception e) {
                    showProgressInfo(SHOW, "购买失败", 3);
                    onPayEvent(-1, "aidm");
                    pcb.failBack(product);
                    e.getStackTrace();
                }
            } else if (intent.getAction().equals(SMS_DELIVERED_ACTION)) {
                try {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            showProgressInfo(SHOW, "购买成功", 5);
                            onPayEvent(0, "aidm");
                            pcb.sucBack(product);
                            break;

                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            showProgressInfo(SHOW, "购买失败", 3);
                            onPayEvent(-1, "aidm");
                            pcb.failBack(product);
                            break;
                    }
                } catch (Exception e) {
                    payingFlag = false;
                    showProgressInfo(SHOW, "发送短信失败", 3);
                    onPayEvent(-1, "aidm");
                    pcb.failBack(product);
                    e.getStackTrace();
                }
            }

        }

    }
}
