/*
 * Static entry point for game code: each method forwards to PayUtil or Phone. initPay and
 * setPayCallback must run before smsPay so that results reach the game.
 */
package com.privivex.pay;

import android.app.Activity;

import com.privivex.util.Convert;
import com.privivex.util.PayCallBack;
import com.privivex.util.Phone;

public class SoulPay {
	public static boolean LinkNetwork = true;
	public static boolean isShow29 = true;
	
	/**
	 * Version, channel and debug flag come from the installed package in this form.
	 */
	public static void initPay(Activity act, String buyer){
		PayUtil.init(act, buyer);
	}
	
	public static void initPay(Activity act, String buyer, String version){
		PayUtil.init(act, buyer, version);
	}
	
	
	public static void setPayCallback(PayCallBack payCallback){
		PayUtil.setPayCallBack(payCallback);
	}
	
	/**
	 * Forwards to PayUtil.relase.
	 */
	public static void destory(){
		PayUtil.relase();
	}
	
	
	/**
	 * The goods are first turned into a product key, which PayUtil.smsPay maps back to goods. The
	 * money and showExitWindow arguments are not passed on.
	 */
	public static void smsPay(Activity act, String buyer, String goods, String money, String param, boolean showExitWindow){
		String product = Convert.productByGoods(goods);
		PayUtil.smsPay(act, buyer, product, param);
	}
	
	public static void smsPay(Activity act, String buyer, String product, String params){
		PayUtil.smsPay(act, buyer, product, params);
	}
	
	public static boolean isOpenMusic(){
		return PayUtil.isOpenMusic();
	}
	
	
	public static void moreGame(Activity act){
		PayUtil.moreGame(act);
	}
	
	public static void pauseGame(Activity act) {
		PayUtil.pauseGame(act);
	}
	
	
	public static void exitGame(Activity act){
		PayUtil.exit(act);
	}

	
	public static boolean isShow29() {
		return isShow29;
	}

	public static void setShow29(boolean isShow29) {
		SoulPay.isShow29 = isShow29;
	}
	
	/**
	 * Returns the operator string that PayUtil uses to pick a carrier SDK.
	 */
	public static String getOperator(){
		return Phone.getOperator();
	}
	
}
