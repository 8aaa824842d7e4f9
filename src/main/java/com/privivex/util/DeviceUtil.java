/*
 * Reads device, SIM and network details through a TelephonyManager and Context that are created
 * lazily and shared. Most getters call init while the manager is null, and init takes its context
 * from SoulPay.getActivity, so that activity must be available before the first such call; the
 * Application overload of getOperator installs the app's own context and manager instead. The
 * getters that query the device catch exceptions and fall back to "", -1, "unknow" or a state
 * text. getOperator sorts the subscriber id by prefix into three labels or "unknow", and
 * getActionByOperator turns that label into a payment action string.
 */
package com.privivex.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.privivex.ipay.SoulPay;

/**
 * @info 设备信息管理类
 */
public class DeviceUtil {

	/**
	 * Shared by every getter; set only by init or by getOperator(Application).
	 */
	private static Context context = null;
	private static TelephonyManager tm = null;

	private final static String TAG = DeviceUtil.class.getName();

	/**
	 * If SoulPay.getActivity yields null or getSystemService throws, the exception is logged and
	 * tm stays null; later getters then hit null inside their own try blocks and return their
	 * fallback values.
	 */
	private static void init() {
		if (tm == null) {
			context = SoulPay.getActivity();
			try {
				tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		} else {
			Log.e(TAG, "context is null!");
		}
	}

	/**
	 * 取得软件版本
	 */
	public static String getDeviceSoftVersion() {
		if (tm == null) {
			init();
		}

		String deviceSoftVersion = "";
		try {
			// If init left tm null, the resulting exception is caught here and "" is returned.
			deviceSoftVersion = tm.getDeviceSoftwareVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceSoftVersion;
	}

	/**
	 * 判断手机网络运营商
	 * 
	 * @return
	 */
	public static String getOperator() {
		if (tm == null) {
			init();
		}

		try {
			String imsi = tm.getSubscriberId();
			// Both a null id and an id outside all three prefix groups return "unknow"; for
			// example, an id starting with "46001" returns "chinaunicom".
			if (imsi == null) {
				return "unknow";
			}

			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007") || imsi.startsWith("46008")
					|| imsi.startsWith("46010")) {
				// 中国移动
				return "chinamobile";
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")
					|| imsi.startsWith("46009")) {
				// 中国联通
				return "chinaunicom";
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
					|| imsi.startsWith("46011")) {
				// 中国电信
				return "chinatele";
			}
		} catch (Exception e) {
			Log.e(TAG, "getOperator Exception: " + e.getMessage());
		}

		return "unknow";
	}

	/**
	 * 判断手机网络运营商
	 * 
	 * @return
	 */
	public static String getOperator(Application app) {
		try {
			// This replaces the static tm and context that the other getters use; once tm is
			// non-null those getters skip init.
			context = app;
			tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

			String imsi = tm.getSubscriberId();
			if (imsi == null) {
				return "unknow";
			}

			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007") || imsi.startsWith("46008")
					|| imsi.startsWith("46010")) {
				// 中国移动
				return "chinamobile";
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")
					|| imsi.startsWith("46009")) {
				// 中国联通
				return "chinaunicom";
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
					|| imsi.startsWith("46011")) {
				// 中国电信
				return "chinatele";
			}
		} catch (Exception e) {
			Log.e(TAG, "getOperator Exception: " + e.getMessage());
		}

		return "unknow";
	}

	/**
	 * Only the "chinamobile" branch also stores the province code from the SIM serial in Control;
	 * the other branches leave the previously stored id unchanged.
	 */
	public static String getActionByOperator() {
		String payact = "";
		String sOperator = getOperator();
		if (sOperator.equals("chinatele")) {
			payact = "ctcc";
		} else if (sOperator.equals("chinaunicom")) {
			payact = "unicom";
		} else if (sOperator.equals("chinamobile")) {
			String simStr = getSIMNumber();
			Control.setProvincesId(Control.getProvincesNumber(simStr));
			payact = "jd_mm";
		} else {
			payact = "no_card";
		}

		return payact;
	}

	/**
	 * 判断SIM状态:SIM_STATE_ABSENT，无卡，SIM_STATE_PIN_REQUIRED，需要PIN解锁
	 * SIM_STATE_PUK_REQUIRED，需要PUK解锁，SIM_STATE_READY，正常
	 * SIM_STATE_NETWORK_LOCKED，需要NetworkPIN解锁，SIM_STATE_UNKNOWN，未知状态
	 * 
	 * @return
	 */
	public static String getSIMCardState() {
		if (tm == null) {
			init();
		}

		String sState = "未知状态";

		// Starts as SIM_STATE_UNKNOWN, so a failing query or a state outside the listed cases
		// still reports "未知状态".
		int nSatus = TelephonyManager.SIM_STATE_UNKNOWN;
		try {
			nSatus = tm.getSimState();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		switch (nSatus) {
		case TelephonyManager.SIM_STATE_ABSENT:
			sState = "无卡";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			sState = "需要NetworkPIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			sState = "需要PIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			sState = "需要PUK解锁";
			break;
		case TelephonyManager.SIM_STATE_READY:
			sState = "正常";
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			sState = "未知状态";
			break;
		}

		return sState;
	}

	/**
	 * 获取SIM状态
	 * 
	 * @return
	 */
	public static int getSIMStatus() {
		if (tm == null) {
			init();
		}

		// -1 is returned only when the state query throws, for example when tm is still null.
		int nState = -1;
		try {
			nState = tm.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return nState;
	}

	/**
	 * 获取设备的操作系统
	 * 
	 * @return
	 */
	public static String getDeviceOS() {
		return "android";
	}

	/**
	 * 取得电话号码
	 * */
	public static String getPhoneNumber() {
		if (tm == null) {
			init();
		}

		String peNum = "";
		try {
			peNum = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return peNum;
	}

	/**
	 * 取得手机识别码
	 */
	public static String getIMEI() {
		if (tm == null) {
			init();
		}

		String imei = "";
		try {
			imei = tm.getDeviceId();// IMEI
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imei;
	}

	/**
	 * 取得手机SIM识别码
	 */
	public static String getIMSI() {
		if (tm == null) {
			init();
		}

		String imsi = "";
		try {
			imsi = tm.getSubscriberId();// SubscriberId就是IMSI
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imsi;
	}

	/**
	 * 取得手机类型
	 */
	public static String getDeviceModel() {
		String model = "";
		try {
			model = Build.MODEL;// 手机型号
		} catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * 取得操作系统版本
	 */
	public static String getDeviceOSVersion() {
		String osVersion = "";
		try {
			osVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return osVersion;
	}

	/**
	 * 取得推广标识
	 */
	public static String getPopularize() {
		// init is needed here for context rather than tm; if the app has no meta-data, the
		// exception is caught and "" is returned, while a missing key leaves whatever getString
		// returns.
		if (tm == null) {
			init();
		}

		String popularize = "";
		try {
			String strKey = "UMENG_CHANNEL";
			ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			popularize = appinfo.metaData.getString(strKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return popularize;
	}
	
	/**
	 * 取得手机SIM 的序列号
	 */
	public static String getSIMNumber() {
		if (tm == null) {
			init();
		}

		String simNum = "";
		try {
			simNum = tm.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return simNum;
	}
	
	/**
	 * 取得MAC地址
	 */
	public static String getMacAddress() {
		// init is called so that context is set; the address comes from the current Wi-Fi
		// connection info, and any failure along the way returns "".
		if (tm == null) {
			init();
		}

		String macAdd = "";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAdd = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return macAdd;
	}

}
