package com.privivex.payer;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.jmplug.plug.PayPlug;
import com.privivex.ipay.AbstractPay;
import com.privivex.ipay.IPayCallback;
import com.privivex.util.Control;

public class BasePay extends AbstractPay implements GameInterface.IPayCallback {

    @Override
    public void init(Activity activity, IPayCallback pcb) {
        super.init(activity, pcb);
        try {
            GameInterface.initializeApp(activity);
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
            payingFlag = true;
            PayPlug.registerPayPlug(activity, 0);
            GameInterface.doBilling(activity, true, true, getPaycodeByProduct(product), null, this);
        }
    }

    @Override
    public String getPaycodeByProduct(String product) {
        return product == null ?
                "-1" :
                product.equals("GOODS_1") ?
                        "010" :
                        product.equals("GOODS_2") ?
                                "011" :
                                product.equals("GOODS_3") ?
                                        "012" :
                                        product.equals("GOODS_4") ?
                                                "013" :
                                                product.equals("GOODS_5") ?
                                                        "014" :
                                                        product.equals("GOODS_6") ?
                                                                "015" :
                                                                product.equals("GOODS_7") ?
                                                                        "019" :
                                                                        product.equals("GOODS_8") ?
                                                                                "020" :
                                                                                product.equals("GOODS_9") ?
                                                                                        "021" :
                                                                                        product.equals("GOODS_10") ?
                                                                                                "022" :
                                                                                                product.equals("GOODS_11") ?
                                                                                                        "024" :
                                                                                                        product.equals("GOODS_12") ?
                                                                                                                "025" :
                                                                                                                product.equals("GOODS_13") ?
                                                                                                                        "026" :
                                                                                                                        product.equals("GOODS_14") ?
                                                                                                                                "027" :
                                                                                                                                "-1";

    }


    @Override
    public void onResult(int resultCode, String message, Object data) {
        payingFlag = false;
        switch (resultCode) {
            case 1:
                // 支付成功
                super.onPayEvent(0, "njjd");
                PayPlug.unregisterPayPlug(activity, 0, fPrice + "", 0);
                pcb.sucBack(product);
                break;
            case 2:
                super.onPayEvent(-1, "njjd");
                PayPlug.unregisterPayPlug(activity, 0, fPrice + "", 1);
                pcb.failBack(product);
                break;
            case 3:
            default:
                super.onPayEvent(-2, "njjd");
                PayPlug.unregisterPayPlug(activity, 0, fPrice + "", 3);
                pcb.cancelBack(product);
                break;
        }
    }

}
