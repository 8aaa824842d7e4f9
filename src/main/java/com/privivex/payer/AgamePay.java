package com.privivex.payer;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.jmplug.plug.PayPlug;
import com.privivex.ipay.AbstractPay;
import com.privivex.ipay.IPayCallback;
import com.privivex.util.Control;

import java.util.HashMap;
import java.util.Map;

public class AgamePay extends AbstractPay implements EgamePayListener {
    @Override
    public void init(Activity activity, IPayCallback pcb) {
        super.init(activity, pcb);

        try {
            EgamePay.init(activity);
            initFinish = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(String product) {
        super.pay(product);
        if (!Control.getBeijingCtrl()) {
            pcb.cancelBack(product);
        } else {
            PayPlug.registerPayPlug(activity, 2);
            HashMap<String, String> payParams = new HashMap<String, String>();
            payParams.put("toolsAlias", getPaycodeByProduct(product));
            payParams.put("priority", "sms");
            try {
                EgamePay.pay(activity, payParams, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPaycodeByProduct(String product) {
        return product == null ?
                "-1" :
                product.equals("GOODS_1") ?
                        "TOOL13" :
                        product.equals("GOODS_2") ?
                                "TOOL14" :
                                product.equals("GOODS_3") ?
                                        "TOOL15" :
                                        product.equals("GOODS_4") ?
                                                "TOOL16" :
                                                product.equals("GOODS_5") ?
                                                        "TOOL17" :
                                                        product.equals("GOODS_6") ?
                                                                "TOOL18" :
                                                                product.equals("GOODS_7") ?
                                                                        "TOOL22" :
                                                                        product.equals("GOODS_8") ?
                                                                                "TOOL23" :
                                                                                product.equals("GOODS_9") ?
                                                                                        "TOOL24" :
                                                                                        product.equals("GOODS_10") ?
                                                                                                "TOOL25" :
                                                                                                product.equals("GOODS_11") ?
                                                                                                        "TOOL27" :
                                                                                                        product.equals("GOODS_12") ?
                                                                                                                "TOOL28" :
                                                                                                                product.equals("GOODS_13") ?
                                                                                                                        "TOOL29" :
                                                                                                                        product.equals("GOODS_14") ?
                                                                                                                                "TOOL30" :
                                                                                                                                "-1";
    }

    @Override
    public void payCancel(Map<String, String> map) {
        payingFlag = false;
        super.onPayEvent(-2, "egame");
        PayPlug.unregisterPayPlug(activity, 2, fPrice + "", 3);
        pcb.cancelBack(product);
    }

    @Override
    public void payFailed(Map<String, String> map, int code) {
        payingFlag = false;
        super.onPayEvent(-1, "egame");
        PayPlug.unregisterPayPlug(activity, 2, fPrice + "", 1);
        pcb.failBack(product);
    }

    @Override
    public void paySuccess(Map<String, String> map) {
        payingFlag = false;
        super.onPayEvent(0, "egame");
        PayPlug.unregisterPayPlug(activity, 2, fPrice + "", 0);
        pcb.sucBack(product);
    }
}
