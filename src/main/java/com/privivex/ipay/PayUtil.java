/*
 * Static helpers for payment records: building trade ids, assembling the ordered parameter map for
 * a payment report, and signing such a map with an MD5 digest.
 */
package com.privivex.ipay;

import com.privivex.util.AppHelpUtil;
import com.privivex.util.Constants;
import com.privivex.util.Control;
import com.privivex.util.DeviceUtil;
import com.privivex.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Random;

public class PayUtil {
	
	public static String getTrade(){
		// The pattern yields 14 digits of local time; 18 random entries of Constants.AZ follow, so
		// the id is 32 characters when each entry is one character.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String strTrade = formatter.format(curDate);
		Random rm = new Random();
		for (int i = 0; i < 18; i++) {
			int tmp = rm.nextInt(Constants.AZ.length);
			strTrade += Constants.AZ[tmp]; 
		}
		// Uppercasing makes the random part case-insensitive in the final id.
		return strTrade.toUpperCase();
	}
	
	public static LinkedHashMap<String, String> formatParams(String payCode,String payMoney,String consumeCode,String payState,String transactionID,String thirdId) {
		// LinkedHashMap keeps insertion order, which signString depends on because it joins values
		// in that order.
		LinkedHashMap<String, String> _map = new LinkedHashMap<String, String>();
		_map.put("platform", DeviceUtil.getDeviceOS());
		_map.put("sGm_id", "YOUR_GAME_ID");
		_map.put("sGm_ver", Constants.GAMEVERSION);
		_map.put("sDev_id", DeviceUtil.getIMEI());
		_map.put("sGoods", NetworkUtil.convertUtf8(payCode));
		_map.put("fAmount", payMoney);
		_map.put("sCustomer", DeviceUtil.getIMEI());
		_map.put("sChannel", Constants.CHANNEL);
		_map.put("sThird_id", thirdId);
		_map.put("nStatus", payState);
		_map.put("sPay_ver", "3.5.2");
		_map.put("sTrade_id", transactionID);
		_map.put("sOperators", consumeCode);
		_map.put("sPid", Control.getProvincesId());
		_map.put("sIp", Control.getIPAddress());
		_map.put("sMac", DeviceUtil.getMacAddress());
		return _map;
	}
	
	/**
	 * The signature is the MD5 of all values joined in map order, without keys or separators,
	 * followed by a fixed key; reordering the puts in formatParams changes it.
	 */
	public static String signString(LinkedHashMap<String, String> map) {
		StringBuffer sBuffer = new StringBuffer();
		// StringBuffer appends a null value as the text "null".
		for (Object v : map.values()) {
			sBuffer.append(v);
		}
		sBuffer.append("YOUR_SIGN_KEY");
		return AppHelpUtil.getMD5(sBuffer.toString());
	}
}
