/*
 * Holds process-wide billing switches as static fields, each read by a getter and overwritten by a
 * setter. init must run before the other calls: it sets up record storage, the network layer and
 * the push client, and release later shuts down the network layer and the push client. Several
 * getters check DeviceUtil.getOperator on each call until their setter runs, so calling a setter
 * both fixes the value and stops later operator-based changes. getControlInfo packs the current
 * switch values into a Bundle, and the province helpers pull a two-character province code from a
 * SIM serial and test it against a fixed list.
 */
package com.privivex.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.privivex.umengpush.MyUmengPush;

import java.io.File;

/**
 * @info 控制类
 */
public class Control {

	/**
	 * Created only by init and used by release, so calling release before init dereferences null.
	 */
	private static MyUmengPush umeng = null;
	// 是否接受联网支付
	private static boolean accectNetwork = true;
	// 计费点控制，1：涉及联通且作为联通支付，2：联通手机走电信支付，3：统一走电信支付
	static int buttonCtrl = 3;
	/**
	 * Stays true until setButtonCtrl runs; while true, getButtonCtrl may overwrite buttonCtrl from
	 * the operator check.
	 */
	static boolean defaultBtn = true;
	// 移动短代码
	static String ydCtrl = "mm";
	// 电信短代码
	static String dxCtrl = "ayx";
	// 控制间隔支付2次确认
	private static boolean secondConfirm = true;
	// 计费控制
	static boolean clewCtrl = true; // 按下普通按钮的计费
	static boolean defaultClew = true; // 按下普通按钮的计费默认
	static boolean powerCtrl = true; // 购买体力的计费
	static boolean defaultPower = true; // 购买体力的计费默认
	static boolean startCtrl = true; // 开始关卡前的计费
	static boolean defaultStart = true; // 开始关卡前的计费默认
	static boolean failCtrl = true; // 过关失败时的计费
	static boolean defaultFail = true; // 过关失败时的计费默认
	static boolean propsCtrl = true; // 道具支付
	static boolean beijingCtrl = true;// 北京计费开关
	/**
	 * Each name is turned into a code through Convert.provincesNameToCode during matching; a name
	 * missing from Constants.PROVINCES_NAME becomes "" and can never match.
	 */
	private static final String[] arrProvinces = { "宁夏", "陕西", "江苏", "山东", "新疆" };// 参与匹配的省份

	private static String ipAddress = "";
	private static String provincesId = "";

	/**
	 * 初始化，调用任何sdk方法前都需要初始化
	 * 
	 * @param activity
	 */
	public static void init(Activity activity) {
		RecordUtil.init(activity);
		Network.init();
		umeng = new MyUmengPush();
		umeng.initMsgPush(activity);
	}

	public static void release(){
		Network.release();
		umeng.exitMsgPush();
	}

	public static boolean isAccectNetwork() {
		return accectNetwork;
	}

	public static void setAccectNetwork(boolean accectNetwork) {
		Control.accectNetwork = accectNetwork;
	}

	/**
	 * 1：涉及联通且作为联通支付，2：联通手机走电信支付，3：统一走电信支付
	 */
	public static int getButtonCtrl() {
		// Once the operator check sets buttonCtrl to 1, it stays 1 on later calls, because nothing
		// sets it back to 3 while defaultBtn is still true.
		if (defaultBtn) {
			String operator = DeviceUtil.getOperator();
			if (operator.equals("chinatele") || operator.equals("chinaunicom")) {
				buttonCtrl = 1;
			}
		}
		// 华为渠道固定传3
		if (Constants.CHANNEL.equals("huawei")) {
			// This check runs after the operator branch, so it also overrides any value stored by
			// setButtonCtrl.
			buttonCtrl = 3;
		}

		return buttonCtrl;
	}

	public static void setButtonCtrl(int flag) {
		// Out-of-range flags fall back to 1, not to the field's initial 3; for example 0 or 4 both
		// store 1.
		buttonCtrl = (flag < 1 || flag > 3) ? 1 : flag;
		defaultBtn = false;
	}

	public static String getYDCtrl() {
		// The default is returned only when setYDCtrl was given null; an empty string is returned
		// as is.
		return ydCtrl != null ? ydCtrl : "mm";
	}

	public static void setYDCtrl(String flag) {
		ydCtrl = flag;
	}

	public static String getDXCtrl() {
		return dxCtrl != null ? dxCtrl : "ayx";
	}

	public static void setDXCtrl(String flag) {
		dxCtrl = flag;
	}

	public static void setSecondConfirm(boolean flag) {
		secondConfirm = flag;
	}

	public static boolean getSecondConfirm() {
		return secondConfirm;
	}

	public static boolean getClewCtrl() {
		if (defaultClew) {
			// The false is written to the field, so the switch stays off even if a later call sees
			// a known operator; the power, start and fail getters follow the same pattern.
			if (DeviceUtil.getOperator().equals("unknow")) {
				// 未知运营商则关闭
				clewCtrl = false;
			}
		}
		return clewCtrl;
	}

	public static void setClewCtrl(boolean flag) {
		clewCtrl = flag;
		defaultClew = false;
	}

	public static boolean getPowerCtrl() {
		if (defaultPower) {
			if (DeviceUtil.getOperator().equals("unknow")) {
				// 未知运营商则关闭
				powerCtrl = false;
			}
		}
		return powerCtrl;
	}

	public static void setPowerCtrl(boolean flag) {
		powerCtrl = flag;
		defaultPower = false;
	}

	public static boolean getStartCtrl() {
		if (defaultStart) {
			if (DeviceUtil.getOperator().equals("unknow")) {
				// 未知运营商则关闭
				startCtrl = false;
			}
		}
		return startCtrl;
	}

	public static void setStartCtrl(boolean flag) {
		startCtrl = flag;
		defaultStart = false;
	}

	public static boolean getFailCtrl() {
		if (defaultFail) {
			if (DeviceUtil.getOperator().equals("unknow")) {
				// 未知运营商则关闭
				failCtrl = false;
			}
		}
		return failCtrl;
	}

	public static void setFailCtrl(boolean flag) {
		failCtrl = flag;
		defaultFail = false;
	}

	public static boolean getPropsCtrl() {
		return propsCtrl;
	}

	public static void setPropsCtrl(boolean flag) {
		propsCtrl = flag;
	}

	public static boolean getBeijingCtrl() {
		return beijingCtrl;
	}

	public static void setBeijingCtrl(boolean flag) {
		beijingCtrl = flag;
	}

	/**
	 * 判断是否调试北京计费
	 * 
	 * @return
	 */
	public static boolean isDebugBeijing() {
		// getSDPath returns "" when no storage is mounted, and the path then becomes the separator
		// followed by the file name.
		String SDPATH = getSDPath() + File.separator;
		String path = SDPATH + "sg_fee_config_20160106.dat";
		File file = new File(path);
		if (file != null && file.exists()) {
			return true;
		}
		return false;
	}

	public static String getSDPath() {
		File sdDir = null;
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			if (sdCardExist) {
				sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			}
			if (sdDir == null) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdDir.toString();

	}

	/**
	 * Reads the fields directly rather than through the getters, so operator-based changes appear
	 * only if those getters have already run.
	 */
	public static Bundle getControlInfo() {
		Bundle bd = new Bundle();
		bd.putString("cmd", "config");
		bd.putInt("buttonCtrl", buttonCtrl);
		bd.putBoolean("clewCtrl", clewCtrl);
		bd.putBoolean("powerCtrl", powerCtrl);
		bd.putBoolean("startCtrl", startCtrl);
		bd.putBoolean("failCtrl", failCtrl);
		bd.putBoolean("propsCtrl", propsCtrl);

		return bd;
	}

	/**
	 * 根据手机iccid获取省份编号
	 * 
	 * @return
	 */
	public static String getProvincesNumber(String ch_sim) {
		String p_id = "";
		// Serials of 13 characters or fewer give ""; any longer serial is long enough for both
		// substring ranges below.
		if (ch_sim == null || "".equals(ch_sim) || ch_sim.length() <= 13) {
			return p_id;
		}

		String head6 = ch_sim.substring(0, 6);
		if ("898600".equals(head6) || "898602".equals(head6)) {
			// For the first prefix pair the code is characters 8 and 9; for the second pair it is
			// 11 and 12; any other prefix leaves "". For example, a 20-character serial with the
			// first prefix and "31" at positions 8–9 yields "31".
			p_id = ch_sim.substring(8, 10);
		} else if ("898601".equals(head6) || "898603".equals(head6)) {
			p_id = ch_sim.substring(11, 13);
		}
		return p_id;
	}

	/**
	 * 匹配是否为所在省份计费
	 * 
	 * @return
	 */
	public static boolean matchingProvinces(String sim) {
		String p_id = getProvincesNumber(sim);
		// An empty code returns false right away, so SIMs with unknown prefixes never count as
		// matching.
		if (p_id == null || p_id.length() == 0) {
			return false;
		}

		for (String id : arrProvinces) {
			if (p_id.equals(Convert.provincesNameToCode(id))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 设置本机IP地址
	 */
	public static void setIPAddress(String ip) {
		ipAddress = ip;
	}

	/**
	 * 取得本机IP地址
	 * 
	 * @return
	 */
	public static String getIPAddress() {
		return ipAddress;
	}

	/**
	 * 设置省份ID
	 */
	public static void setProvincesId(String id) {
		provincesId = id;
	}

	/**
	 * 取得省份ID
	 * 
	 * @return
	 */
	public static String getProvincesId() {
		return provincesId;
	}
}
