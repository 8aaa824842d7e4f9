/*
 * Talks to two servers whose base URLs come from manifest meta-data. It fetches a JSON of payment
 * switches into Control, and it reports each payment with a signed query string. Both requests run
 * on new threads and never throw to the caller; failures are only logged. loadNetworkData always
 * ends in notifyInit, so the game gets the switch bundle and the SDK init message whether or not
 * the fetch worked.
 */
package com.privivex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.privivex.ipay.PayUtil;
import com.privivex.ipay.SoulPay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @info 与服务器的通信：支付开关、支付统计
 */
public class NetworkUtil {

	private static final String TAG = NetworkUtil.class.getName();

	/**
	 * 读取manifest中的设置（服务器地址等）
	 */
	public static String getSetting(Context context, String name, String defaultValue) {
		// When there is no meta-data bundle, metaData is null and this line throws. A non-string
		// value comes back null from Bundle.getString. Both cases fall to defaultValue.
		try {
			String value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
			return value != null ? value : defaultValue;
		} catch (Exception e) {
			Log.e(TAG, "getSetting " + name + ": " + e.getMessage());
		}
		return defaultValue;
	}

	/**
	 * 拉取支付开关，取不到则保留默认值，之后通知初始化
	 */
	public static void loadNetworkData() {
		// Channel and version are URL-encoded, so a value such as "a b" is sent as "a+b".
		final String url = getSetting(SoulPay.getActivity(), "PS_CONFIG_URL", "") + "?sChannel="
				+ convertUtf8(Constants.CHANNEL) + "&sGm_ver=" + convertUtf8(Constants.GAMEVERSION);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					applyControl(new JSONObject(httpGet(url)));
				} catch (Exception e) {
					Log.e(TAG, "loadNetworkData: " + e.getMessage());
				}
				// Placed outside the try so initialization still proceeds with Control's defaults
				// after any network, HTTP or JSON failure.
				notifyInit();
			}
		}).start();
	}

	/**
	 * Keys are applied in this order, and absent keys leave their value alone. A key of the wrong
	 * type throws: the keys already set stay set and the rest are skipped.
	 */
	private static void applyControl(JSONObject json) throws Exception {
		if (json.has("buttonCtrl")) Control.setButtonCtrl(json.getInt("buttonCtrl"));
		if (json.has("ydCtrl")) Control.setYDCtrl(json.getString("ydCtrl"));
		if (json.has("dxCtrl")) Control.setDXCtrl(json.getString("dxCtrl"));
		if (json.has("secondConfirm")) Control.setSecondConfirm(json.getBoolean("secondConfirm"));
		if (json.has("clewCtrl")) Control.setClewCtrl(json.getBoolean("clewCtrl"));
		if (json.has("powerCtrl")) Control.setPowerCtrl(json.getBoolean("powerCtrl"));
		if (json.has("startCtrl")) Control.setStartCtrl(json.getBoolean("startCtrl"));
		if (json.has("failCtrl")) Control.setFailCtrl(json.getBoolean("failCtrl"));
		if (json.has("propsCtrl")) Control.setPropsCtrl(json.getBoolean("propsCtrl"));
		if (json.has("beijingCtrl")) Control.setBeijingCtrl(json.getBoolean("beijingCtrl"));
		if (json.has("accectNetwork")) Control.setAccectNetwork(json.getBoolean("accectNetwork"));
		if (json.has("ip")) Control.setIPAddress(json.getString("ip"));
	}

	/**
	 * 1001：开关信息交给游戏，1000：初始化支付SDK
	 */
	public static void notifyInit() {
		Handler handler = SoulPay.getHandler();
		// 1001 is sent before 1000 on the same handler, so the game receives the switches before
		// the SDK starts; Handler.sendMessage may be called from the worker thread.
		Message msg = handler.obtainMessage(1001);
		msg.setData(Control.getControlInfo());
		handler.sendMessage(msg);
		handler.sendEmptyMessage(1000);
	}

	/**
	 * 支付统计，参数带签名
	 */
	public static void payCount(String payCode, String payMoney, String consumeCode, String payState,
			String transactionID, String thirdId) {
		// The map keeps insertion order, so the query lists parameters in the order formatParams
		// puts them, and the signature is computed over that same map.
		LinkedHashMap<String, String> params = PayUtil.formatParams(payCode, payMoney, consumeCode, payState,
				transactionID, thirdId);
		StringBuilder url = new StringBuilder(getSetting(SoulPay.getActivity(), "PS_PAYCOUNT_URL", "")).append("?");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Values are appended as given, with no encoding at this step.
			url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		// sSign always comes last, right after the trailing "&" left by the loop.
		final String request = url.append("sSign=").append(PayUtil.signString(params)).toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The response body is discarded; a report that fails is logged and not
					// retried.
					httpGet(request);
				} catch (Exception e) {
					Log.e(TAG, "payCount: " + e.getMessage());
				}
			}
		}).start();
	}

	public static String convertUtf8(String str) {
		try {
			// Null becomes an empty parameter rather than the text "null".
			return str == null ? "" : URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	private static String httpGet(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds each for connect and read, so a stalled server ends the worker thread with
		// an exception instead of blocking it forever.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 is thrown as an error that carries the code.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int len; (len = in.read(buffer)) != -1;) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// The connection is released whether reading succeeds or throws.
			conn.disconnect();
		}
	}
}
