/*
 * Static entry point the game uses for payments. init records the activity and callback, reads
 * version, channel and debug flag into Constants, builds a main-thread Handler and starts Control
 * and analytics. The payment channel is chosen later by initPaySDK, when message 1000 reaches the
 * handler, from SIM state and operator. Until then payers is null, so the other methods return
 * defaults, exit directly, and pay cancels through the callback. All state is static, so only one
 * activity and callback are held at a time.
 */
package com.privivex.ipay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.ixderia.analytics.SGAgent;
import com.privivex.payer.AgamePay;
import com.privivex.payer.AnimePay;
import com.privivex.payer.BasePay;
import com.privivex.payer.WoshopPay;
import com.privivex.util.AppHelpUtil;
import com.privivex.util.Constants;
import com.privivex.util.Control;
import com.privivex.util.DeviceUtil;
import com.privivex.util.Network;
import com.privivex.util.NetworkUtil;

public class SoulPay {
	
	static IPayable payers = null;
	private static Handler handler = null;
	private static Activity activity = null;
	private static IPayCallback ipcb = null;
	
	public static void init(Activity activity,IPayCallback pcb) {
		ipcb = pcb;
		SoulPay.activity = activity;
		try {
			final PackageInfo packageInfo =  activity.getPackageManager()
		            .getPackageInfo(activity.getPackageName(), 0);
			if (packageInfo != null) {
		        Constants.GAMEVERSION = packageInfo.versionName;
		    }
			
			ApplicationInfo appInfo = activity.getPackageManager()
			        .getApplicationInfo(activity.getPackageName(),
			                PackageManager.GET_META_DATA);
			if(appInfo != null){
				// The channel comes from the UMENG_CHANNEL meta-data entry of the app's manifest.
				Constants.CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
			}
			
			// True when the app is built debuggable.
			Constants.ISDEBUG = (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (PackageManager.NameNotFoundException e1) {
			// A failed lookup leaves the version, channel and debug flag unchanged and init
			// carries on.
			e1.printStackTrace();
		}

		// Bound to the main looper, so messages run on the UI thread whichever thread sends them;
		// getHandler exposes it for 1000 (choose the channel), 1001 (pass a bundle to the
		// callback) and 1002 (load network data).
		handler = new Handler(activity.getMainLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1000:
					initPaySDK();
					break;
				case 1001:
					ipcb.notifyBundle(msg.getData());
					break;
				case 1002:
					NetworkUtil.loadNetworkData();
					break;
				default:
					break;
				}
			}
		};

		Control.init(activity);
		SGAgent.init(activity, "YOUR_GAME_ID", true);
		// notifyInit is called here only when the network is unavailable.
		if (!Network.isNetworkAvailable()) {
			NetworkUtil.notifyInit();
		}
	}
	

	public static void initPaySDK() {
		// The null check makes channel selection happen once; later 1000 messages do nothing.
		if (payers == null) {
			int simStatus = DeviceUtil.getSIMStatus();
			// Without a ready SIM the base channel is used; with one, "chinaunicom" picks
			// WoshopPay, "chinatele" picks AgamePay when the Control switch is "ayx" and AnimePay
			// otherwise, and any other operator gets BasePay.
			if (simStatus == TelephonyManager.SIM_STATE_READY) {
				String operator = DeviceUtil.getOperator();
				if ("chinaunicom".equals(operator)) {
					payers = new AgenPay(new WoshopPay());
				}else if ("chinatele".equals(operator)) {
					if (Control.getDXCtrl().equals("ayx")) {
						payers = new AgenPay(new AgamePay());
					}else{
						payers = new AgenPay(new AnimePay());
					}
				}else {
					
					if ("mm".equals(Control.getYDCtrl())) {
						payers = new AgenPay(new BasePay());
					}else{
						payers = new AgenPay(new BasePay());
					}
				}
			} else {
				payers = new AgenPay(new BasePay());
			}
			// The chosen channel is initialised once, right after it is picked, with the activity
			// and callback stored by init.
			payers.init(activity, ipcb);
		}
	}
	
	public static void pay(String product){
		// The channel must also report init finished; otherwise the product is handed back through
		// cancelBack.
		if (payers != null && payers.isInitFinish()) {
			payers.pay(product);
		}else{
			ipcb.cancelBack(product);
		}
	}
	
	public static float getPrice(){
		return payers != null ? payers.getPrice() : 0f;
	}
	
	public static String getDescribe(){
		return payers != null ? payers.getDescribe() : "";
	}
	
	public static void onResume(Activity activity){
		if (payers != null) {
			payers.onResume(activity);
		}
	}
	
	public static void onPause(Activity activity){
		if (payers != null) {
			payers.onPause(activity);
		}
	}
	
	public static void onDestroy(Context context){
		// Control is released even when no channel was ever chosen.
		Control.release();
		if (payers != null) {
			payers.onDestroy(context);
		}
	}
	
	public static void exitGame(Activity activity){
		if (payers != null) {
			// Passing true lets AbstractPay's default do a normal exit; with no channel the app
			// exits directly.
			payers.exitGame(activity,true);
		}else{
			AppHelpUtil.normalExit(activity);
		}
	}
	
	public static Handler getHandler(){
		return handler;
	}
	
	public static Context getActivity() {
		return activity;
	}
	
	public static void pauseGame(Context context){
		if (payers != null) {
			payers.pauseGame(context);
		}
	}
	
	public static void moreGame(Context context){
		if (payers != null) {
			payers.moreGame(context);
		}
	}
	
	public static boolean isOpenMusic(){
		return payers != null ? payers.isOpenMusic() : true;
	}
}
