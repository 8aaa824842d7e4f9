package com.privivex.payer;

import android.app.Activity;

import com.jmplug.plug.PayPlug;
import com.privivex.ipay.AbstractPay;
import com.privivex.ipay.IPayCallback;
import com.privivex.util.Control;
import com.unicom.dcLoader.Utils;

public class WoshopPay extends AbstractPay implements Utils.UnipayPayResultListener {

    @Override
    public void init(Activity activity, IPayCallback pcb) {
        super.init(activity, pcb);
        initFinish = true;
    }

    @Override
    public void pay(String product) {
        super.pay(product);
        if (!Control.getBeijingCtrl()) {
            pcb.cancelBack(product);
        } else {
            PayPlug.registerPayPlug(activity, 1);
            try {
                Utils.getInstances().pay(activity, getPaycodeByProduct(product), this);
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
                        "013" :
                        product.equals("GOODS_2") ?
                                "014" :
                                product.equals("GOODS_3") ?
                                        "015" :
                                        product.equals("GOODS_4") ?
                                                "016" :
                                                product.equals("GOODS_5") ?
                                                        "017" :
                                                        product.equals("GOODS_6") ?
                                                                "018" :
                                                                product.equals("GOODS_7") ?
                                                                        "022" :
                                                                        product.equals("GOODS_8") ?
                                                                                "023" :
                                                                                product.equals("GOODS_9") ?
                                                                                        "024" :
                                                                                        product.equals("GOODS_10") ?
                                                                                                "025" :
                                                                                                product.equals("GOODS_11") ?
                                                                                                        "027" :
                                                                                                        product.equals("GOODS_12") ?
                                                                                                                "028" :
                                                                                                                product.equals("GOODS_13") ?
                                                                                                                        "029" :
                                                                                                                        product.equals("GOODS_14") ?
                                                                                                                                "030" :
                                                                                                                                "-1";
    }

    @Override
    public void PayResult(String resultString, int resultCode, int flag, String desc) {
        payingFlag = false;
        if (resultCode == 1) {
            super.onPayEvent(0, "woshop", resultString);
            PayPlug.unregisterPayPlug(activity, 1, fPrice + "", 0);
            // 支付成功
            pcb.sucBack(product);
        } else if (resultCode == 2) {
            super.onPayEvent(-1, "woshop", resultString);
            PayPlug.unregisterPayPlug(activity, 1, fPrice + "", 1);
            // 支付失败
            pcb.failBack(product);
        } else {
            super.onPayEvent(-2, "woshop", resultString);
            PayPlug.unregisterPayPlug(activity, 1, fPrice + "", 3);
            // 取消支付
            pcb.cancelBack(product);
        }
    }
}
