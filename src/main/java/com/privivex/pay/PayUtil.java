/*
 * Static payment dispatcher shared by every channel. init records the app version, channel and
 * debug flag, then starts the carrier SDK matching the SIM operator plus the WeChat and Alipay
 * helpers. A purchase enters through smsPay, which stores the order in static fields. Depending on
 * Control's pay type, it then reports instant success, uses Alipay or WeChat, or bills through the
 * carrier. Before a real charge, readyPay registers a trade id with the server. Each listener
 * later calls PayResult, which notifies the PayCallBack and, for success, failure or cancel,
 * reports the outcome through finishPay.
 */
package com.privivex.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.ixderia.bubbletwo.R;
import com.privivex.pay.alipay.AliPlay;
import com.privivex.pay.wx.WXPlay;
import com.privivex.util.Constants;
import com.privivex.util.Control;
import com.privivex.util.Convert;
import com.privivex.util.Log;
import com.privivex.util.NetworkUtil;
import com.privivex.util.PayCallBack;
import com.privivex.util.Phone;
import com.unicom.dcLoader.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Random;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {

	/**
	 * Used for dialogs, toasts, preferences and every SDK call; init, backData and setActivity
	 * replace it.
	 */
	private static Activity activity = null;
	
	/**
	 * Describe the current order; backData overwrites them on each purchase, and formatPay and
	 * getSigture read them.
	 */
	private static String buyer = "";
	private static String money = "";
	private static String goods = "";
	private static String param = "";
	private static String orderId = "";
	
	/**
	 * tradeId is also the pending-order marker: readyPay refuses a new order while it is
	 * non-empty, and finishPay or PayResult clear it.
	 */
	private static String thirdId = "";
	private static String tradeId = "";
	
	/**
	 * Carrier billing code from the last product-based smsPay call, taken from
	 * Convert.njPointByGoods.
	 */
	private static String paycode = "";
	
	/**
	 * Created only when the operator is chinamobile; entry_MM uses both.
	 */
	private static Purchase purchase = null;
	private static IAPListener mListener = null;
	
	/**
	 * PayResult calls this without a null check, so setPayCallBack must run before any payment can
	 * finish.
	 */
	private static PayCallBack pcb = null;
	
	private static WXPlay wxPlay = null;
	private static AliPlay aliPlay = null;
	
	/**
	 * Set at the end of the private init; while it is false, smsPay rejects orders with -30.
	 */
	private static boolean initFlag = false;
	
	private static String LEASE_PAYCODE="";//保存paycode值，供mmsdk使用。
	
	/**
	 * Kept static so the selection dialog's button handlers can hide it.
	 */
	private static AlertDialog alertDialog = null;
	
	private static String TAG = PayUtil.class.getName();
		
	/**
	 * Start time of the last Unicom payment; stays -1 until one starts.
	 */
	static long startTm = -1;
	
	/**
	 * Reads versionName and the UMENG_CHANNEL metadata entry into Constants and derives ISDEBUG
	 * from FLAG_DEBUGGABLE. If the package is not found, only the stack trace is printed;
	 * activity, buyer and the SDK setup are still set.
	 */
	public static void init(Activity act, String buyer){
		try {
			PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			// 当前版本的版本号
			if (packageInfo != null) {
                Constants.GAMEVERSION = packageInfo.versionName;
            } 
			
			
			ApplicationInfo applicationInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			// 获取游戏渠道信息
			if (applicationInfo != null) {
                Constants.CHANNEL = applicationInfo.metaData.getString("UMENG_CHANNEL");
            }
			
			Constants.ISDEBUG = (act.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
			
		PayUtil.activity = act;
		PayUtil.buyer = buyer;
		
		PayUtil.init();
	}
	
	/**
	 * Same as the two-argument init, except the version comes from the caller rather than from
	 * PackageInfo.
	 */
	public static void init(Activity act, String buyer, String version){
		PayUtil.activity = act;
		// 当前版本的版本号
		Constants.GAMEVERSION = version;
		
		try {
			ApplicationInfo applicationInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			// 获取游戏渠道信息
			if (applicationInfo != null) {
                Constants.CHANNEL = applicationInfo.metaData.getString("UMENG_CHANNEL");
            }
			
			Constants.ISDEBUG = (act.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		PayUtil.buyer = buyer;
		
		PayUtil.init();
	}
	
	/**
	 * Must run after activity is set, because Control, the carrier SDKs and both third-party
	 * helpers receive it. chinatele starts Egame, chinamobile starts MM and GameInterface, and any
	 * other operator starts no carrier SDK here.
	 */
	private static void init(){
		Control.init(activity);
		
		Log.setOpenLog(Constants.ISDEBUG);
		
		String operator = Phone.getOperator();
		if(operator.equals("chinatele")){		//电信
			EgamePay.init(activity); 
		}else if(operator.equals("chinamobile")){
			initMMIap();
			GameInterface.initializeApp(activity);
		}
		
		wxPlay = new WXPlay(activity);
		aliPlay = new AliPlay(activity);
		
		initFlag = true;
	}
	
	/**
	 * purchase.init completes asynchronously: IAPListener.onInitFinish sets the listener's flag,
	 * which entry_MM checks before ordering. Exceptions from setAppInfo or init are only printed.
	 */
	private static void initMMIap(){
		IAPHandler iapHandler = new IAPHandler();
		mListener = new IAPListener(iapHandler);
        purchase = Purchase.getInstance();
        try {
        	purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY",1);
            purchase.init(activity, mListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * The goods-based MM code is kept in LEASE_PAYCODE, but a Paycode saved in preferences wins
	 * over it. If MM init has not finished yet, nothing is ordered and no result is reported.
	 */
	public static void entry_MM(String goods){
		LEASE_PAYCODE = Convert.mmPointByGoods(goods);
		final String code = readPaycode();
            if (mListener.isInitFlag()) {
                try {
					// 参数说明：activity，paycode，订购类型，回调函数
                    purchase.order(activity, code , 1,mListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
	}
	//读取本地保存的paycode，默认为LEASE_PAYCODE
		private static String readPaycode(){
			SharedPreferences sharedPreferences =activity.getSharedPreferences("data", Context.MODE_PRIVATE);
			String paycode = sharedPreferences.getString("Paycode", LEASE_PAYCODE);
			return paycode;
		}
		
		/**
		 * 退出系统
		 * 
		 * @param activity
		 */
		public static void exit(Activity activity){
			// Confirm finishes the activity and then kills the whole process; the cancel handler
			// is empty, so that button only closes the dialog.
			AlertDialog alertDlg = new AlertDialog.Builder(activity).setMessage(
					"确定退出游戏吗？").setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							activity.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).create();
			alertDlg.show();
		}
	
	public static void setPayCallBack(PayCallBack payCallback){
		PayUtil.pcb = payCallback;
	}
	
	public static void relase(){
		
	}
	
	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		PayUtil.activity = activity;
	}
	
	
	public static void moreGame(Activity context) {
	}
	
	public static void pauseGame(Activity context) {
	}
	
	public static boolean isOpenMusic(){
		
		//游戏背景音乐开启
		return true;
		
	}
	
	public static String getBuyer() {
		return buyer;
	}

	public static void setBuyer(String buyer) {
		PayUtil.buyer = buyer;
	}
	
	public static String getMoney() {
		return money;
	}

	public static void setMoney(String money) {
		PayUtil.money = money;
	}

	public static String getParam() {
		return param;
	}

	public static void setParam(String param) {
		PayUtil.param = param;
	}
	
	public static String getGoods() {
		return goods;
	}

	public static void setGoods(String goods) {
		PayUtil.goods = goods;
	}

	public static String getThirdId() {
		return thirdId;
	}

	public static void setTradeId(String tradeId) {
		PayUtil.tradeId = tradeId;
	}
	
	public static String getTradeId() {
		return tradeId;
	}

	public static void setThirdId(String thirdId) {
		PayUtil.thirdId = thirdId;
	}
	
	public static String getOrderId() {
		return orderId;
	}
	
	/**
	 * Stores all order fields in one step. smsPay calls it once init is confirmed, and wapPay
	 * calls it too.
	 */
	public static void backData(Activity act, String buyer, String goods, String money, String param){
		PayUtil.buyer = buyer;
		PayUtil.goods = goods;
		PayUtil.money = money;
		PayUtil.param = param;
		PayUtil.activity = act;
	}
	
	public static void setOrderId(String orderId) {
		PayUtil.orderId = orderId;
	}
	/**
	 * Maps a product key to a goods name; "-1" means unknown and is reported as -32. The price is
	 * passed on as float text, e.g. 6.0f becomes "6.0".
	 */
	public static void smsPay(Activity act, String buyer, String product, String params){
		String goodsName = Convert.goodsByProduct(product);
		if("-1".equals(goodsName))
			PayUtil.PayResult(-32, null);
		else {
			PayUtil.paycode = Convert.njPointByGoods(goodsName);
			float m = Convert.moneyByGoods(goodsName);
			PayUtil.smsPay(act, buyer, goodsName, m+"", params);
		}
	}
	
	/**
	 * Same path with an empty buyer, reusing the param already stored.
	 */
	public static void smsPay(Activity act, String product){
		Log.i(TAG, "SMS购买");
		String goodsName = Convert.goodsByProduct(product);
		if("-1".equals(goodsName))
			PayUtil.PayResult(-32, null);
		else {
			PayUtil.paycode = Convert.njPointByGoods(goodsName);
			float m = Convert.moneyByGoods(goodsName);
			PayUtil.smsPay(act, "", goodsName, m+"", PayUtil.param);
		}
	}
	
	public static String getPaycode() {
		return paycode;
	}

	/**
	 * Only records the order through backData; it starts no payment and does not use
	 * showExitWindow.
	 */
	public static void wapPay(Activity act, String buyer, String goods, String money, String param, boolean showExitWindow){
			PayUtil.backData(act, buyer, goods, money, param);
	}
	
	/**
	 * The money argument is replaced by Convert.moneyByGoods(goods) before it is stored. Pay type
	 * close reports success at once. Pay type three uses the last chosen child type, or asks the
	 * user when none is set. Any other type bills through the carrier.
	 */
	public static void smsPay(Activity act, String buyer, String goods, String money, String param) {
		if(!initFlag){
			Log.e(TAG, "尚未初始化~");
			PayUtil.PayResult(-30, null);
			return;
		}else{
			float m = Convert.moneyByGoods(goods);
			PayUtil.backData(act, buyer, goods, m+"", param);
		}
		if(Control.getPayType() == Control.emPayType.close){			//一键关闭
			payBySuc();
		} else if(Control.getPayType() == Control.emPayType.three){		//三方混合
			if(Control.getPayLastType() == null){
				showSelectAlert();
			}else{
				// A last child type other than alipay or wechat starts no payment.
				if(Control.getPayLastType() == Control.emPayChildType.alipay){
					payByAlipay();
				}else if(Control.getPayLastType() == Control.emPayChildType.wechat){
					payByWechat();
				}
			}
		} else {												//运营商计费点
			payBySms();
		}
	}
	
	/**
	 * Registers the order with readyPay, then hands the goods to Alipay; returns quietly if init
	 * never created the helper.
	 */
	private static void payByAlipay(){
		if(aliPlay==null)
			return;
		PayUtil.readyPay(false);
		aliPlay.pay(PayUtil.goods);
	}
	/**
	 * Same as payByAlipay but hands the goods to the WeChat helper.
	 */
	private static void payByWechat(){
		if(wxPlay==null)
			return;
		PayUtil.readyPay(false);
		wxPlay.pay(PayUtil.goods);
	}
	private static void payBySuc(){
		PayUtil.PayResult(0, null);
		
	}
	/**
	 * The dialog is shown first so its window exists, and then its content is replaced with the
	 * custom layout. Each button hides the dialog and starts the matching payment.
	 */
	private static void showSelectAlert(){
		alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.show();
		Window window = alertDialog.getWindow(); 
		window.setContentView(R.layout.privivex_notification_view); 
		
		if(window==null)
			Toast.makeText(activity, "window == null", 1).show();
		else{
			Button btnAlipay = (Button) window.findViewById(R.id.btnAlipay);
			if(btnAlipay==null)
				Toast.makeText(activity, "btnAlipay == null", 1).show();
			else{
				btnAlipay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PayUtil.alertDialog.hide();
						PayUtil.payByAlipay();
					}
				});
				
				Button btnWechat = (Button) window.findViewById(R.id.btnWechat);
				btnWechat.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						PayUtil.alertDialog.hide();
						PayUtil.payByWechat();
					}
					
				});
			}
		}
	}
	
	/**
	 * A SIM state other than 正常 ends with -12. Unicom and Telecom each use their own billing code
	 * and listener. Every other operator is billed as China Mobile: through MM when the child type
	 * is ydmm, otherwise through GameInterface with the current tradeId.
	 */
	private static void payBySms(){
		PayUtil.readyPay(false);
		
		if(Phone.getSIMCardState().equals("正常")){
			String opeartor = Phone.getOperator();
			if(opeartor.equals("chinaunicom")){  	//联通
				startTm = System.currentTimeMillis();
				String code = Convert.ltPointByGoods(PayUtil.goods);								
				Utils.getInstances().pay(activity, code, new LTListener());		
			}else if(opeartor.equals("chinatele")){	//电信
				String code = Convert.dxPointByGoods(PayUtil.goods);								
				HashMap<String, String> payParams = new HashMap<String, String>();
				// toolsAlias carries the Telecom billing code for this goods.
				payParams.put("toolsAlias", code); 
				payParams.put("priority", "sms");				
				EgamePay.pay(activity, payParams, new DXListener());
			}
			else{//移动
				if(Control.getPayChildType() == Control.emPayChildType.ydmm)
					entry_MM(PayUtil.goods);
				else{
					String code = Convert.njPointByGoods(PayUtil.goods);								
					GameInterface.doBilling(activity, true, true, code, PayUtil.getTradeId(), new JDListener());
				}
			}
		}else{
			PayUtil.PayResult(-12, null);
		}
	}
	/**
	 * Builds "TID" plus the current millis. A 13-digit millis value gives exactly 16 characters
	 * and no padding. A shorter id gets random digits 0–8 while i runs up to 16, e.g. length 15
	 * adds two. With LT, eight more digits follow, so a 16-character id becomes 24. The id is also
	 * stored in tradeId.
	 */
	public static String createTradeId(boolean LT){
		
		Random rd = new Random(System.currentTimeMillis());
		tradeId = "TID" + System.currentTimeMillis();
		
		int len = tradeId.length();
		if(tradeId.length() > 16){
			len = tradeId.lastIndexOf(16);
		}else if(tradeId.length() < 16){
			for(int i = len; i <= 16; i++){
				tradeId += rd.nextInt(9);
			}
		}	

		if(LT){		//联通计费点时再追加8位随机数
			for(int i = 1; i <= 8; i++){
				tradeId += rd.nextInt(9);
			}
		}

		return tradeId;
	}
	
	/**
	 * Sends an "update" request carrying the outcome. Server status 0 returns true; any other
	 * status shows the server's msg. tradeId is cleared on every path, including an empty reply or
	 * unparsable JSON, which lets readyPay start the next order.
	 */
	public static boolean finishPay(String thridId, int result){
		String param = PayUtil.formatPay(PayUtil.tradeId, thridId, result);
		String httpRet = NetworkUtil.upOrder("update", param);
		if(httpRet!=null && httpRet.length() > 0){
			try {
				JSONObject result_json = new JSONObject(httpRet);
				if(result_json != null){
					int status = result_json.getInt("status");
					if(status == 0){
						PayUtil.tradeId = null;
						return true;
					}else{
						String msg = result_json.getString("msg");
						if(msg != null && msg.length() > 0){
							Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		PayUtil.tradeId = null;
		return false;
	}
	
	
	/**
	 * While a tradeId is pending, it only shows a toast and returns false. Otherwise it inserts a
	 * new tradeId on the server with status -1. Status 0 stores order_id, keeps tradeId and
	 * returns true; every failure path clears tradeId again.
	 */
	public static boolean readyPay(boolean LT){
		if(PayUtil.tradeId != null && PayUtil.tradeId.length() > 0){
			Toast.makeText(activity, "您尚有支付未完成,请稍后再试.", Toast.LENGTH_SHORT).show();
		}else{
			String tinfo = PayUtil.createTradeId(LT);
			String param = PayUtil.formatPay(tinfo, "",-1);
			String httpRet = NetworkUtil.upOrder("insert", param);
			if(httpRet!=null && httpRet.length() > 0){
				try {
					JSONObject result_json = new JSONObject(httpRet);
					if(result_json != null){
						int status = result_json.getInt("status");
						if(status == 0){
							PayUtil.setOrderId(result_json.getString("order_id"));
							return true;
						}else{
							String msg = result_json.getString("msg");
							if(msg != null && msg.length() > 0){
								Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
								PayUtil.tradeId = null;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
			
			PayUtil.tradeId = null;
		}
		return false;
		
	}
	
	/**
	 * 0 means success, 1 failure and -2 cancel; these three notify pcb and then report to the
	 * server through finishPay. Any other code, such as -30, -32 or -12 raised before billing,
	 * only notifies pcb and clears tradeId. The callback's product key is derived from goods.
	 */
	public static void PayResult(int result, String thridId){
		if(result == 0){
			pcb.PayOk(Convert.productByGoods(PayUtil.goods), money);
			PayUtil.finishPay(thridId, result);
		}else if(result == 1 || result==-2) {
			pcb.PayFailed(Convert.productByGoods(PayUtil.goods), Convert.getErrorDescription(result));
			PayUtil.finishPay(thridId, result);
		}else{
			String errcode = Convert.getErrorDescription(result);
			pcb.PayFailed(Convert.productByGoods(PayUtil.goods), errcode);
			PayUtil.tradeId = null;
		}
	}
	/**
	 * Builds the request body as &key=value pairs, starting with "&". Only goods goes through
	 * NetworkUtil.convertUtf8; the other values are appended as they are.
	 */
	public static String formatPay(String tradeId, String thirdId, int result){
		StringBuffer param = new StringBuffer();
		param.append("&platform=").append("android");
		param.append("&sGm_id=").append("YOUR_GAME_ID");
		param.append("&sGm_ver=").append(Constants.GAMEVERSION);
		param.append("&sDev_id=").append(PayUtil.buyer);
		param.append("&sGoods=").append(NetworkUtil.convertUtf8(PayUtil.goods));
		param.append("&fAmount=").append(PayUtil.money); 
		param.append("&sCustomer=").append(PayUtil.buyer);
		param.append("&sChannel=").append(Constants.CHANNEL);
		param.append("&sTrade_id=").append(tradeId);
		param.append("&sThird_id=").append(thirdId);
		param.append("&nStatus=").append(result);
		param.append("&sPayType=").append(""+Control.getPayType());
		param.append("&sPayChildType=").append(""+Control.getPayChildType());
		param.append("&sPay_ver=").append("3.5");
		
		// Prints the unsigned body to standard output before sSign is appended.
		String test = param.toString();
		System.out.println("test1 = "+test + "\r\n");
		
		// The signature covers the same values as the body, so both must be built from the same
		// static state.
		param.append("&sSign=").append(PayUtil.getSigture(tradeId, thirdId, result));
		
		return param.toString();
	}
	
	/**
	 * Concatenates the same values as formatPay, in the same order and with no keys or separators,
	 * appends the sign key, and hashes the result with toMD5. A field added to or moved in one
	 * method must change in the other as well.
	 */
	public static String getSigture(String tradeId, String thirdid, int result){
		StringBuffer sb = new StringBuffer();
		sb.append("android");
		sb.append("YOUR_GAME_ID");
		sb.append(Constants.GAMEVERSION);
		sb.append(PayUtil.buyer);
		sb.append(NetworkUtil.convertUtf8(goods));
		sb.append(PayUtil.money);
		sb.append(PayUtil.buyer);
		sb.append(Constants.CHANNEL);
		sb.append(tradeId);
		sb.append(thirdid);
		sb.append(result);
		sb.append(""+Control.getPayType());
		sb.append(""+Control.getPayChildType());
		sb.append("3.5");
		sb.append("YOUR_SIGN_KEY");
		
		return PayUtil.toMD5(sb.toString());
	}
	
	/**
	 * Hex-encodes the MD5 digest of strTxt's bytes in the platform default charset. If MD5 is
	 * unavailable, the empty string is returned.
	 */
	private static String toMD5(String strTxt)  {
	    MessageDigest md;
	    String used = "";
	    try {
	      md = MessageDigest.getInstance("MD5");
	      md.update(strTxt.getBytes());
	      byte b[] = md.digest();
	      int i;
	      StringBuffer buf = new StringBuffer("");
	      for (int offset = 0; offset < b.length; offset++) {
		i = b[offset];
		// Bytes are signed, so -1 becomes 255 and is written as "ff".
		if (i < 0) {
	    	  i += 256;
	      }
	      // Values below 16 get a leading zero, e.g. 10 becomes "0a", so each byte gives two hex
	      // digits and the result has 32 characters.
	      if (i < 16) {
	    	  buf.append("0");
	      }
	      buf.append(Integer.toHexString(i));
	    }
	    used = buf.toString();
	  }
	  catch (NoSuchAlgorithmException e) {
	    e.printStackTrace();
	  }
	  return used;
	}
	
	/**
	 * Forwards the server configuration flags to the game; unlike PayResult, it skips the call
	 * when no callback is set.
	 */
	public static void NetConfig(boolean top, boolean changwan, boolean power, boolean first, int btnStatus, boolean clew, boolean chuangguan, boolean guanka){
		if(pcb!=null)
			pcb.NetConfig(top, changwan, power, first, btnStatus, clew, chuangguan, guanka);
	}
}
