/*
 * Base for payment channels: stores the activity and callback given to init, holds the one current
 * order, and maps product ids to prices and descriptions. pay records the product, a fresh trade
 * id from PayUtil.getTrade, and the looked-up price and description. onPayEvent later reports the
 * outcome from these same fields, so it must follow pay for the same order. initFinish and
 * payingFlag are never set here; subclasses control them, and the lifecycle and game hooks are
 * empty defaults.
 */
package com.privivex.ipay;

import android.app.Activity;
import android.content.Context;

import com.jmplug.plug.PayPlug;
import com.ixderia.analytics.SGAgent;
import com.privivex.util.AppHelpUtil;
import com.privivex.util.NetworkUtil;

public abstract class AbstractPay implements IPayable{
	protected Activity activity = null;
	protected IPayCallback pcb = null;
	/**
	 * Read by isInitFinish and also directly by AgenPay; stays false unless a subclass sets it.
	 */
	protected boolean initFinish = false;
	protected boolean payingFlag = false;
	/**
	 * Price of the current order; -1 when the product id is unknown.
	 */
	protected float fPrice = 0.0f;
	protected String code = "";
	protected String describe = "";
	protected String product = "";
	protected String tradeId = "";
	
	@Override
	public void init(Activity activity, IPayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
		// PayPlug is initialised on every init call.
		PayPlug.PayPlugInit(this.activity);
	}
	
	@Override
	public void onResume(Context context) {
		
	}
	
	@Override
	public void onPause(Context context) {
		
	}
	
	@Override
	public void onDestroy(Context context) {
		
	}
	
	@Override
	public void pay(String product) {
		// Each call overwrites the previous order's fields, so only one order is tracked at a
		// time.
		this.product = product;
		tradeId = PayUtil.getTrade();
		fPrice = getPriceByProduct(product);
		describe = getDescribeByProduct(product);
	}
	
	@Override
	public float getPrice() {
		return fPrice;
	}
	
	public String getProduct(){
		return product;
	}

	@Override
	public String getDescribe() {
		return describe;
	}
	
	public abstract String getPaycodeByProduct(String product);

	@Override
	public float getPriceByProduct(String product) {
		// Null or unknown ids give -1.0; for example "GOODS_5" gives 29.0 and "GOODS_15" gives
		// -1.0.
		float price = -1.0f;
		if (product != null) {
			if (product.equals("GOODS_1")) {
				price = 3.0f;
			}else if(product.equals("GOODS_2")){
				price = 4.0f;
			}else if(product.equals("GOODS_3")){
				price = 4.0f;
			}else if(product.equals("GOODS_4")){
				price = 6.0f;  
			}else if(product.equals("GOODS_5")){
				price = 29.0f;
			}else if(product.equals("GOODS_6")){
				price = 4.0f;
			}else if(product.equals("GOODS_7")){
				price = 10.0f;
			}else if(product.equals("GOODS_8")){
				price = 6.0f;
			}else if(product.equals("GOODS_9")){
				price = 15.0f;
			}else if(product.equals("GOODS_10")){
				price = 30.0f;
			}else if(product.equals("GOODS_11")){
				price = 20.0f;
			}else if(product.equals("GOODS_12")){
				price = 15.0f;
			}else if(product.equals("GOODS_13")){
				price = 30.0f;
			}else if(product.equals("GOODS_14")){
				price = 6.0f;
			}
		}
		return price;
	}

	public String getDescribeByProduct(String product) {
		// "-1" is returned for null or unknown ids, matching the price sentinel.
		String describe = "-1";
		if (product == null) {
			return describe;
		}

		if (product.equals("GOODS_1")) {
			describe = "彩球";
		}else if(product.equals("GOODS_2")){
			describe = "钢球";
		}else if(product.equals("GOODS_3")){
			describe = "狙击弹";
		}else if(product.equals("GOODS_4")){
			describe = "补满体力";
		}else if(product.equals("GOODS_5")){
			describe = "过关奖励";
		}else if(product.equals("GOODS_6")){
			describe = "复活";
		}else if(product.equals("GOODS_7")){
			describe = "美人鱼的馈赠";
		}else if(product.equals("GOODS_8")){
			describe = "宝石x60";
		}else if(product.equals("GOODS_9")){
			describe = "宝石x150";
		}else if(product.equals("GOODS_10")){
			describe = "宝石x300";
		}else if(product.equals("GOODS_11")){
			describe = "闯关礼包";
		}else if(product.equals("GOODS_12")){
			describe = "畅玩礼包";
		}else if(product.equals("GOODS_13")){
			describe = "超级冲星包";
		}else if(product.equals("GOODS_14")){
			describe = "射手新兵包";
		}
		return describe;
	}
	
	@Override
	public boolean isInitFinish() {
		return initFinish;
	}
	
	@Override
	public boolean isPayingFlag() {
		return payingFlag;
	}
	
	@Override
	public void exitGame(Activity activity,boolean isGeneral) {
		// Only exits when isGeneral is true; otherwise nothing happens in this default.
		if (isGeneral) {
			AppHelpUtil.normalExit(activity);
		}
	}


	@Override
	public void pauseGame(Context context) {
		
	}


	@Override
	public void moreGame(Context context) {
		
	}
	
	@Override
	public boolean isOpenMusic() {
		return true;
	}

	public void onPayEvent(int status, String type) {
		onPayEvent(status, type, "");
	}
	
	public void onPayEvent(int status, String type, String thirdId) {
		// Analytics gets every event; appending "" turns price and product into strings, so a null
		// product is sent as "null".
		SGAgent.onPayEvent(status, type, fPrice+"", product+"");
		// Status -2 still reaches analytics but is not sent to the payment count report.
		if (status != -2) {
			NetworkUtil.payCount(describe, fPrice+"", type, status+"", tradeId, thirdId);
		}
	}
}
