/*
 * Bridges the game's native and Lua layer to Android. Native code calls static methods such as
 * command, payForProduct and getImageFromUrl, and results return through the native methods
 * nativeCommandToLua and nativePayForProductResult. command turns a string into a CmdType and
 * returns a string, and many cases simply forward a message to AppActivity.handleMessage. The
 * Context, TelephonyManager, feedback and push agents and the three item tables are shared static
 * state, so init must run on an instance before any method that reads sContext or tm. Downloads,
 * token upload and feedback sync run on new threads, and Lua callbacks are posted to the GL
 * thread.
 */
package org.cocos2dx.exten;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.soul.sdk.common.DataBundle;
import com.soul.sdk.plugin.pay.PayProxy;
import com.soul.sdk.utils.SGDebug;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.privivex.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;

public class SGAppUtils {
	/**
	 * Set only by init; every method that reads it throws a NullPointerException if init has not
	 * run yet.
	 */
	private static Context sContext = null;
	/**
	 * Assigned in init and again in getDeviceImei; getCarrier, getDeviceImsi and getDevicePhone
	 * read it without refreshing it.
	 */
	private static TelephonyManager tm;
	/**
	 * Read by the showPrice case of command and changed only through setShowPrice.
	 */
	private static boolean showPrice = true;
	private static final String TAG = SGAppUtils.class.getSimpleName();
	/**
	 * Created once by initUmengFeedback; setUpUmengFeedback and openFeedBack use it afterwards
	 * without checking it again.
	 */
	private static FeedbackAgent fb = null;
	/**
	 * Maps a game-side gid to a pid, e.g. "gems001" to "GOODS_8"; filled by initPayInfoMap and
	 * read by payForProduct and getGidByPid.
	 */
	private static HashMap<String, String> payInfoMap = new HashMap<String, String>();
	/**
	 * Keyed by pid; getGoodPriceByPid returns 0 for any key that is missing.
	 */
	private static HashMap<String, Integer> goodPriceMap = new HashMap<String, Integer>();
	private static HashMap<String, String> productNameMap = new HashMap<String, String>();
	
	/**
	 * Assigned on each getLocation2 call; getLocation uses its own local manager instead.
	 */
	private static LocationManager lm;
	
	/**
	 * Each constant's name is the exact string a caller passes to command, because Enum.valueOf
	 * matches case-sensitively and rejects anything else.
	 */
	public enum CmdType {
		bootTime, // 开机时间
		getMemorySize, // 获得系统内存
		wxappid,
		wxappsecret,
		intoGame,
		showPrice,
		buildCode,
		getImageFromUrl,
		openURL,
		FeedBack,
		MoreGame,
		setNotify,			//	设置推送
		wantLocation,		//	获取位置
		getTarget,			//	获取平台
		destroyHttpRequest,	//	终止http请求
		gamePause,
		gameResume,
		login360,
		wxlogin,
		sendNotify,		//	发送通知
		getMetaData,
		lualog,			//	Lua显示日志
	}
	
	/**
	 * Four parallel arrays line up by index: entry i gives gid, pid, display name and price. For
	 * example, index 3 links "paintball" to "GOODS_1" at price 300. All four arrays hold 20
	 * entries, so adding an item means appending to each of them at the same position.
	 */
	private void initPayInfoMap() {
		final String[] gidArray = {
		"gems001","gems002","gems003","paintball","gangball","snipeball","full_energy","fanpai",
		"good_relive","chuangguan","changwan","chaozhi","meirenyu","xinshou",
		"XM_GOODS_1", "XM_GOODS_2","XM_GOODS_3","XM_GOODS_8","XM_GOODS_12","XM_GOODS_10"};
		final String[] pidArray = {
			"GOODS_8", 		"GOODS_9", 		"GOODS_10", 	"GOODS_1",      "GOODS_2", 		"GOODS_3",
			"GOODS_4",  	"GOODS_5", 		"GOODS_6",   	"GOODS_11", 	"GOODS_12", 	"GOODS_13",
			"GOODS_7", 		"GOODS_14", 	"GOODS_21",    "GOODS_22",    "GOODS_23",    "GOODS_24",
			"GOODS_25", 	"GOODS_26"
		};
		final String[] productNameArray = {
			"宝石x60","宝石x150","宝石x300","彩球","钢球","狙击弹","补满体力","过关奖励",
			"复活","闯关礼包","畅玩礼包","超级冲星包","美人鱼的馈赠","射手新兵包",
			"彩球","钢球","狙击弹","60钻石","射手新兵包","畅玩礼包"
		};
		
		final int[] goodPriceArray = {
			600, 1500, 3000, 300, 400, 400, 600, 2900, 400, 2000, 1500, 3000, 1000, 600,
				240, 320, 320, 480, 480, 1200
		};
		
		
		// Every loop is bounded by pidArray.length, so a shorter gid, name or price array would
		// throw ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < pidArray.length; i++) {
			payInfoMap.put(gidArray[i], pidArray[i]);
		}
		
		for (int i = 0; i < pidArray.length; i++) {
			goodPriceMap.put(pidArray[i], goodPriceArray[i]);
		}
		
		for (int i = 0; i < pidArray.length; i++) {
			productNameMap.put(pidArray[i], productNameArray[i]);
		}
	}
	//	返回物品的价格，通过物品ID（PID）
	public int getGoodPriceByPid(String pid) {
		// Looks the pid up twice and turns a missing entry into 0, e.g. "GOODS_8" gives 600 and
		// "GOODS_99" gives 0.
		return goodPriceMap.get(pid) != null ? goodPriceMap.get(pid).intValue() : 0;
	}
	
	//	返回物品的付费名称，通过物品ID（PID）
	public String getProductNameByGoodId(String pid) {
		// Returns null for a pid that is not in the table.
		return productNameMap.get(pid);
	}
	
	//	返回物品的GID，通过物品ID（PID）
	public static String getGidByPid(String pid) {
		// Reverse lookup by a linear scan over payInfoMap. Because no pid repeats in the table, at
		// most one entry matches; e.g. "GOODS_1" gives "paintball" and an unknown pid gives null.
		for (Map.Entry<String, String> entry : payInfoMap.entrySet()) {
			if (entry.getValue().equals(pid)) {
				return entry.getKey();
			}
		}
		return null;
	}
	
	//	消息推送
	private static PushAgent mPushAgent = null;
	/**
	 * Reads mPushAgent, which only intoGame assigns, so it must not run before intoGame.
	 */
	private void print() {
		String info = String.format("enabled:%s  isRegistered:%s \n regid:%s", mPushAgent.isEnabled(),
		mPushAgent.isRegistered(),mPushAgent.getRegistrationId());
		Log.d("MsgPush "	, "INFO => "+info);
	}
	
	//	初始化
	public void init(Context aContext) {
		// Stores the Context that all static helpers use, caches the TelephonyManager and then
		// fills the item tables.
		sContext = aContext;
		tm =(TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		initPayInfoMap();
	}
	
	//	获取UUID
	public static String getUUID() {
		// Creates a new random UUID on every call, so two calls never give the same device id.
		UUID deviceUuid = UUID.randomUUID();
		String uniqueId = deviceUuid.toString();
		Log.d(TAG, "----->" + uniqueId);
		return uniqueId;
	}
	
	/**
	 * Entry point for purchases, keyed by the game-side gid.
	 */
	public static void payForProduct(final String gid) {
		Log.e(TAG, "gid "+gid);
		
		// getTest returns false, so control always takes the lookup branch and no test result is
		// sent.
		if (getTest()) {
			payForProductResult(0, gid);
		} else {
			// A gid that is not in payInfoMap is logged and dropped: no pay message is sent and no
			// result is reported back.
			final String pid = payInfoMap.get(gid);
			if (pid != null) {
				Log.e(TAG, "pid "+pid);
				AppActivity.handleMessage(AppActivity.MsgType.soulpay, pid);
			}
		}
	}
	
	/**
	 * A null gid is ignored, so the native side never receives a result for it.
	 */
	public static void payForProductResult(int err,String gid) {
		if (gid != null) {
			Log.e(TAG, "nativePayForProductResult "+gid);
			nativePayForProductResult(err,gid);
		}
	}
	
	public static void commandToLua(String cmd,String msg) {
		if (cmd != null) {
			Log.e(TAG, "commandToLua "+cmd);
			// Posts the call to the GL thread so nativeCommandToLua runs there even when it is
			// called from a download thread; a null cmd is dropped.
			Cocos2dxHelper.runOnGLThread(new Runnable(){
	            @Override
	            public void run() {
	            	SGAppUtils.nativeCommandToLua(cmd, msg);
	            }
	        });
		}
	}
	
	/**
	 * Dispatcher for the string commands coming from the script side. Most cases either compute a
	 * string result or forward work, and the catch turns any failure inside the try into "".
	 */
	public static String command(String cmd, String data) {
		Log.d(SGAppUtils.TAG,"command type == " + cmd);
		// Runs before the try, so an unknown cmd throws IllegalArgumentException to the caller
		// instead of returning "".
		CmdType cmdtype = CmdType.valueOf(cmd);
		// Default result for cases that do not set ret; e.g. cmd "intoGame" with data "x" returns
		// "intoGamex".
		String ret = cmd + data;
		String pakName = sContext.getPackageName(); 
		try {
			// Fetched for every command, so a failure here makes any command return "".
			ApplicationInfo pi = sContext.getPackageManager().getApplicationInfo(pakName, PackageManager.GET_META_DATA);
			switch (cmdtype) {

			case bootTime: { // 开机时间
				// Milliseconds since boot, sleep time included, returned as a decimal string.
				long allTime = android.os.SystemClock.elapsedRealtime();
				ret = String.valueOf(allTime );     
			}
				break;

			case getMemorySize: { // 获得系统内存
				ret = getMemorySize();
			}
				break;
			case wxappid:
				ret = pi.metaData.getString("wxappid");
				break;
			case wxappsecret:
				ret = pi.metaData.getString("wxappsecret");
				break;
			case intoGame:
				intoGame();
				break;
			case showPrice:{
				// When showPrice is false, ret stays at the default cmd + data.
				if(showPrice){
					ret="1";
				}
			}
			break;

			case buildCode:{
					ret = getVersionCode();
			}
			break;
			case getImageFromUrl:{ 
				// The download runs on its own thread and this returns at once; the result arrives
				// later as a getImageFromUrlSuc command to Lua.
				getImageFromUrl(data);
			}
			break;

			case FeedBack:{ 
				setUpUmengFeedback(sContext,data);
			}
			break;

			case MoreGame:{
				AppActivity.handleMessage(AppActivity.MsgType.moreGame, null);
			}
			break;

			case setNotify: {
				// Any value other than "on" or "off" leaves the push state unchanged.
				if ("on".equals(data))
				{
					PushAgent.getInstance(sContext).enable();
				}
				else if ("off".equals(data))
				{
					PushAgent.getInstance(sContext).disable(); 
				}
			}
			break;

			case wantLocation:{
				//	获取位置信息
				ret = getLocation2();
			}
			break;
			case openURL : {
			    // The string is parsed as a URI and handed to whatever activity handles VIEW for
			    // it.
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse(data));
			    sContext.startActivity(i);
			}
			break;
			case login360:
				AppActivity.handleMessage(AppActivity.MsgType.login360, null);
				break;
			case gamePause:
				AppActivity.handleMessage(AppActivity.MsgType.gamePause, null);
				break;
			case gameResume:
				AppActivity.handleMessage(AppActivity.MsgType.gameResume, null);
				break;
			case wxlogin:
				// Returns "true" only when the PS_WXLOGIN meta-data flag is set; otherwise the
				// default cmd + data comes back.
				if (pi.metaData.getBoolean("PS_WXLOGIN")) {
					ret = "true";
				}
				break;
			case getMetaData:
				// data is a meta-data key; a missing key gives null, toString throws, and the
				// catch returns "".
				ret = pi.metaData.get(data).toString();
				Log.e("log", ret);
				break;
			case getTarget:
				ret = "Android";
				break;
			case sendNotify:
				sendNotify(data);
				break;
			case lualog:
				Log.e("Lua", data);
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			// Every exception from the switch, including missing meta-data or a missing package,
			// ends up as an empty result.
			e.printStackTrace();
			ret = "";
		}
		
		return ret;
	}
	
	/**
	 * Startup sequence run when the game is entered: it sends the initPay message, creates the
	 * feedback agent and starts push.
	 */
	public static void intoGame() {
		AppActivity.handleMessage(AppActivity.MsgType.initPay, null);
		initUmengFeedback(sContext);
		
		
		// This is the only assignment of mPushAgent, which print depends on.
		mPushAgent = PushAgent.getInstance(sContext);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		// The registration id is uploaded only when some network is connected at this moment; no
		// retry happens later.
		if (isNetWorkAvilable()) {
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					// upToken makes a blocking HTTP call, so it has to run off the calling thread;
					// an empty or null id is skipped.
					String token = UmengRegistrar.getRegistrationId(sContext);
					if (token != null && token.length() > 0) {
						upToken(token);
					}
				}
			}).start();
		}
	}
	
	public static void sendNotify(String data) {
	}
	
	/**
	 * availMem is in bytes and two shifts by 10 divide it by 1,048,576, so 2,147,483,648 bytes
	 * gives "2048".
	 */
	public static String getMemorySize() {	
		ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// 当前系统的可用内存（MB）
		long availableMegs = mi.availMem >> 10 >> 10;
		// These three log lines report native heap figures in KB (bytes >> 10) and do not change
		// the result.
		Log.i(TAG, "NativeHeapSizeTotal:" + (Debug.getNativeHeapSize() >> 10) );
		Log.i(TAG, "NativeAllocatedHeapSize:" + (Debug.getNativeHeapAllocatedSize() >> 10));
		Log.i(TAG, "NativeAllocatedFree:" + (Debug.getNativeHeapFreeSize() >>10));
		return String.valueOf(availableMegs);

	}
	public static void dialNumber(String number) {
		Log.e(TAG,"dialNumber");
		AppActivity.handleMessage(AppActivity.MsgType.dialNumber, number);
	}
	
	/**
	 * Makes a string unique per millisecond, e.g. type "img" at time 12345 gives "img12345", and a
	 * null type gives just the time.
	 */
	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	

	
	public static void show(String str) {
		Log.e(TAG, "show " + str);
		AppActivity.handleMessage(AppActivity.MsgType.showToast, str);
	}
	
	public static void setShowPrice(boolean show){
		showPrice=show;
	}
	
	/**
	 * data is "url|name", split at the last '|', so a URL that contains '|' still works. The image
	 * is saved as name + ".jpg" in the writable folder, and Lua is told the name once the write
	 * succeeds.
	 */
	public static String getImageFromUrl(String data){
		if(data!=null&&!data.equals("")){
			int  pos =data.lastIndexOf("|");
			// A leading '|' means the URL is empty, so the method returns "" without starting a
			// download.
			if (pos==0) {
				return "";
			}
			
			final String headUrl=data.substring(0, pos);
			final String imgName = data.substring(pos+1);
			// Without a connected network nothing is fetched and no callback is ever sent.
			if(headUrl!=null&&!headUrl.equals("")&&isNetWorkAvilable()){//网络状态正常的情况下

				new Thread(new Runnable() {
					@Override
					public void run() {
						
						byte[] btImg=	getImageFromNetByUrl(headUrl);
						if(null != btImg && btImg.length > 0){
							System.out.println("读取到：" + btImg.length + " 字节");
							String fileName =imgName+".jpg";
							// The callback fires only after the file is written; failed downloads
							// or writes only log.
							if (writeImageToDisk(btImg,fileName)) {
								SGAppUtils.commandToLua("getImageFromUrlSuc",imgName);
							}
						}else{
							System.out.println("没有从该连接获得内容");
						}
					}
				}).start();

			}
		}
		return "";
	}

	public static void exitGame() {
		
		AppActivity.handleMessage(AppActivity.MsgType.exitGame, null);
	}
	
	public static void showInterstitial() {
		Log.e("jie", "showInterstitial");
		AppActivity.handleMessage(AppActivity.MsgType.showInterstitial, null);
	}
	
	/**
	 * Returns true as soon as any known network reports CONNECTED, and false when there is no
	 * manager or no such network.
	 */
	public static boolean isNetWorkAvilable() {
		
		ConnectivityManager connectivityManager = (ConnectivityManager)sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			Log.e("FlyleafActivity", "couldn't get connectivity manager");
		} else {
			NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0, count = networkInfos.length; i < count; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns false regardless of the activity passed in.
	 */
	public static boolean isWifiAvilable(Activity activity) {
		return false;
	}
	
	public static String getVersion(){
		String version="0";
		try {
			// Returns the manifest versionName, or "0" if the package cannot be found.
			PackageInfo pi = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(),0);
			version = pi.versionName;
			Log.e(TAG, version);
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return  version;
	}
	
	public static String getVersionCode(){
		String version="0";
		try {
			ApplicationInfo pi = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA); 
			// Reads the PS_BUILDCODE meta-data string; "0" comes back only when the package lookup
			// fails.
			version = pi.metaData.getString("PS_BUILDCODE");
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return  version;
	}
	

	
	/**
	 * Maps the subscriber id prefix, or the SIM operator if that is null, to 1, 2 or 3; any other
	 * value, including null, gives 0.
	 */
	public static int getCarrier(){
		int carrier = 0;
		String operator = tm.getSubscriberId();
		
		if (operator == null) {
			operator = tm.getSimOperator();
		}
		if (operator != null) {
			if (operator.startsWith("46000") || operator.startsWith("46002")) {
				carrier = 1;
			} else if (operator.startsWith("46001")) {
				carrier = 2;
			}else if (operator.startsWith("46003")) {
				carrier = 3;
			}
		}		
		
		return carrier;
	}
	
	public static String getSP()
	{
		// The "unknow" fallback stays only when the package lookup fails; a missing PS_SP key
		// gives null.
		String sp = "unknow";
		try {
			ApplicationInfo pi = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			sp = pi.metaData.getString("PS_SP");
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sp;
	}
	
	public static String getChannel()
	{
		// Same as getSP but reads the UMENG_CHANNEL meta-data key.
		String channel = "unknow";
		try {
			ApplicationInfo pi = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			channel = pi.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}
	
	/**
	 * Always false; payForProduct checks it to choose its path.
	 */
	public static boolean getTest(){
		return false;
	}
	
//	获取设备信息
	public static String getDeviceModel() { // 手机型号
		return Build.MODEL;
	}
	public static String getDeviceImei() { // 手机IMEI
		// Re-fetches the TelephonyManager, so this getter also sets tm for the other device
		// getters.
		tm =(TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	public static String getDeviceImsi() {//SIM卡序列号
		// Uses the tm cached by init or getDeviceImei.
		return tm.getSimSerialNumber();
	}
	public static String getDeviceVersion() {	//系统版本代号
		return Build.VERSION.CODENAME;
	}
	public static String getDevicePhone(){		//手机号
		return tm.getLine1Number();
	}
	/**
	 * Stores each flag as 1 or 0 and buttonCtrl as given, under fixed keys in the engine's user
	 * storage.
	 */
	public static void setConfig(boolean propsCtrl, boolean failCtrl , boolean startCtrl, boolean powerCtrl, boolean clewCtrl, int buttonCtrl)
	{
		Cocos2dxHelper.setIntegerForKey("propsCtrl", propsCtrl ? 1 :0);
		Cocos2dxHelper.setIntegerForKey("failCtrl", failCtrl? 1:0);
		Cocos2dxHelper.setIntegerForKey("startCtrl", startCtrl? 1:0);
		Cocos2dxHelper.setIntegerForKey("powerCtrl", powerCtrl? 1:0);
		Cocos2dxHelper.setIntegerForKey("clewCtrl", clewCtrl? 1:0);
		Cocos2dxHelper.setIntegerForKey("buttonCtrl", buttonCtrl);
	}
	
	public static void upToken(String token)
	{
		// Sends a GET with the registration token and logs the body only on HTTP 200; protocol and
		// IO errors are printed and swallowed.
		String url = formatToken(token);
		
		 // 创建HttpGet对象    
        HttpGet httpGet = new HttpGet(url);    
          
        // 使用DefaultHttpClient发送GET请求  
        try    
        {  
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);  
              
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)  
            {  
                // 得到服务器响应的内容    
                String strResult = EntityUtils.toString(httpResponse.getEntity());  
                Log.e("upToken - result : ", strResult);
            }  
        }  
        catch(ClientProtocolException e)    
        {  
            e.printStackTrace();  
        }   
        catch(IOException e)    
        {  
            e.printStackTrace();  
        }    
	}
	private static String formatToken(String token)
	{
		// The base URL comes from the PS_ACCOUNT_URL setting with a built-in default, and the
		// query parameters are appended to it, so the base is expected to end with '?'.
		StringBuffer data = new StringBuffer(NetworkUtil.getSetting(sContext, "PS_ACCOUNT_URL", "http://203.0.113.22/account_system/common.php?"));
		data.append("type=0x8818");
		// Uid is the device id from TelephonyManager; a null id is appended as the text "null".
		data.append("&Uid=").append(getDeviceImei());
		data.append("&Game=").append("1001");
		data.append("&Token=").append(token);
		data.append("&Platform=").append("Android");
		return data.toString();
	}


	/**
	 * Builds a JSON object with "mac" and "device_id". The id falls back from the telephony id to
	 * the MAC and then to ANDROID_ID, and any exception makes the method return null.
	 */
	public static String getDeviceInfo(Context context) {
        try {
                org.json.JSONObject json = new org.json.JSONObject();
                android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                String device_id = tm.getDeviceId();
                android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
                                .getSystemService(Context.WIFI_SERVICE);

                String mac = wifi.getConnectionInfo().getMacAddress();
                json.put("mac", mac);

                // TextUtils.isEmpty treats both null and "" as missing, so each fallback is tried
                // in turn.
                if (TextUtils.isEmpty(device_id)) {
                        device_id = mac;
                }

                if (TextUtils.isEmpty(device_id)) {
                        device_id = android.provider.Settings.Secure.getString(
                                        context.getContentResolver(),
                                        android.provider.Settings.Secure.ANDROID_ID);
                }

                json.put("device_id", device_id);

                return json.toString();
        } catch (Exception e) {
                e.printStackTrace();
        }
        return null;
	}
	
	public static void  initUmengFeedback(Context aContext){
		// Creation, sync and the feature switches happen only once; later calls reuse the same
		// agent even if another Context is passed.
		if(fb ==null){
			fb = new FeedbackAgent(aContext);
			fb.sync();
			fb.openAudioFeedback();
			fb.openFeedbackPush();
		}
	}
	
	/**
	 * Stores the caller's title under "pop" and the device id under "imei" in the feedback
	 * contact, then updates the server and opens the feedback screen on two separate threads.
	 */
	private static void  setUpUmengFeedback(Context aContext,String title){
		initUmengFeedback(aContext);
		
		UserInfo info = fb.getUserInfo();
		// A fresh UserInfo and contact map are made when the agent has none, so the put calls
		// below never act on null.
		if(info == null){
			info = new UserInfo();
		}
		Map<String, String> contact = info.getContact();
		if(contact == null){
			contact = new HashMap<String, String>();
		}
		contact.put("pop", title);
		contact.put("imei", SGAppUtils.getDeviceImei());
		
		
		info.setContact(contact);
		fb.setUserInfo(info);
		
		// The two threads are not ordered, so the feedback screen may open before the user info
		// update finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {

				fb.updateUserInfo(); 
			}
		}).start();
		
		new Thread(new Runnable() {
			@Override
			public void run() {

				openFeedBack();
			}
		}).start();
	}
	

	/**
	 * Requires fb to exist, which setUpUmengFeedback ensures by calling initUmengFeedback first.
	 */
	public static void openFeedBack(){
		fb.startFeedbackActivity();
		fb.setWelcomeInfo("欢迎您反馈使用产品的感受和建议");
	}
	
	/**
	 * The file lives directly in the engine's writable path. Names that resolve outside it, such
	 * as "../x.jpg", are rejected, and any IO error returns false.
	 */
	public static boolean writeImageToDisk(byte[] img, String fileName) {  
		try {
			String writablePath = Cocos2dxHelper.getCocos2dxWritablePath();
			File file = new File(writablePath + "/" + fileName);  
			if (!isInsideFolder(new File(writablePath + "/"), file)) {
				Log.e(TAG, "writeImageToDisk invalid file name: " + fileName);
				return false;
			}
			FileOutputStream fops = new FileOutputStream(file);  
			try {
				fops.write(img);
				fops.flush();  
			} finally {
				fops.close();  
			}
			System.out.println("writeImageToDisk done"); 
			return true;
		} 
		catch (Exception e) {  
			e.printStackTrace();  
		}  
		return false;
	}

	/**
	 * Compares canonical paths so that ".." and symlinks are resolved before the prefix check.
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		// The trailing separator stops a sibling such as "/data/files2/a" from matching the base
		// "/data/files".
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Returns the whole response body, or null after any failure; the connection is closed in
	 * every case.
	 */
	public static byte[] getImageFromNetByUrl(String strUrl){  
		HttpURLConnection conn = null;
		try {  
			URL url = new URL(strUrl);  
			conn = (HttpURLConnection)url.openConnection();  
			conn.setRequestMethod("GET");  
			// This 5-second limit applies only to connecting; reading the body has no limit set
			// here.
			conn.setConnectTimeout(5 * 1000);  
			InputStream inStream = conn.getInputStream();//通过输入流获取图片数据    
			byte[] btImg = readInputStream(inStream);//得到图片的二进制数据   
			return btImg;  
		} 
		catch (Exception e) {  
			e.printStackTrace();  
		}  
		finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;  

	}  
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1 and then closes it; each write
	 * uses len so that a short last chunk adds only the bytes actually read.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception{  
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
		//创建一个缓冲区  
		byte[] buffer = new byte[1024];  
		//每次读取的字节数，如果为-1，代表全部读取完毕  
		int len = 0;  
		//从输入流读取数据到buffer  
		while( (len = inStream.read(buffer)) != -1 ){  
			//把buffer中读取到的数据写入输出流，len代表读取的长度  
			outStream.write(buffer, 0, len);  
		}  
		//关闭输入流  
		inStream.close();  
		//返回outStream里的数据  
		return outStream.toByteArray();  
	}  
	
	
	/**
	 * Returns the last known coarse position from the best enabled provider that costs nothing, as
	 * "lng,lat", or "" when there is no provider or no cached fix.
	 */
	public static String getLocation2() {
		String ret = "";
		
		System.out.println("why getLocation");
		lm = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();

		criteria.setCostAllowed(false);

		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		
		String providerName = lm.getBestProvider(criteria, true);

				if (providerName != null) {
				System.out.println(" why providerName = " +providerName);
				Location loct = lm.getLastKnownLocation(providerName);

				if (loct != null) {
				// The cast truncates toward zero, e.g. 31.97 becomes 31 and -0.5 becomes 0, so the
				// result has whole degrees only.
				int lat = (int) loct.getLatitude();

				int lng = (int) loct.getLongitude();

				System.out.println("why 定位方式： "+providerName+"  维度："+lat+"  经度："+lng);
				
				ret = lng + "," + lat;

				} else {
				
				System.out.println("why 位置为空");
				}
				} else {
				System.out.println("why 未获得位置");
				}
				
				return ret;
	}
	
	/**
	 * Implemented in the native library; commandToLua calls it from the GL thread.
	 */
	public static native void nativeCommandToLua(String cmd,String msg);
	public static native void nativePayForProductResult(int err,String gid);
	
	/**
	 * Reads SNOW_USERID from the pay proxy's custom data; a null bundle or any exception leaves it
	 * at 0.
	 */
	public static long getSnowUserid() {
		long userid = 0;
		try {
			DataBundle mDataBundle = PayProxy.getInstance().getCustomData(203);

			if (mDataBundle != null) {
				userid = mDataBundle.getLongExtra("SNOW_USERID", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SGDebug.print_d("getSnowUserid() = " + userid);
		return userid;
	}
	
	/**
	 * Same lookup as getLocation2 but returns nothing; when no cached fix exists it registers a
	 * listener for live updates instead.
	 */
	public static void getLocation() {
		
		LocationManager lm = (LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();

		criteria.setCostAllowed(false);

		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		
		String providerName = lm.getBestProvider(criteria, true);

				if (providerName != null) {
				System.out.println(" why providerName = " +providerName);
				Location loct = lm.getLastKnownLocation(providerName);

				if (loct != null) {
				int lat = (int) loct.getLatitude();

				int lng = (int) loct.getLongitude();

				System.out.println("why 定位方式： "+providerName+"  维度："+lat+"  经度："+lng);

				} else {
				// The listener logs the first non-null fix and then unregisters itself, so it
				// handles at most one real update.
				LocationListener listener = new LocationListener() {

				public void onLocationChanged(Location location) {
				Log.i("LocationListener", "onLocationChanged come in");
				if( location == null) {
				return;
				}
				Log.w("Location", "Current altitude = " + location.getAltitude());
				Log.w("Location", "Current latitude = " + location.getLatitude());
				lm.removeUpdates(this);
				}


				public void onProviderDisabled(String provider) {
				Log.i("LocationListener", "onProviderDisabled come in");
				}


				public void onProviderEnabled(String provider) {
				Log.i("LocationListener", "onProviderEnabled come in");
				}


				public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.i("LocationListener", "onStatusChanged come in");
				}
				};

				// Asks for updates at most every 1000 ms and on almost any movement. This overload
				// needs a Looper on the calling thread to deliver callbacks.
				lm.requestLocationUpdates(providerName, 1000, (float)0.00001, listener);
				
				System.out.println("why 位置为空");

				}

				} else {

				System.out.println("why 未获得位置");

				}
	}

}
