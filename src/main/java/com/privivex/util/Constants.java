/*
 * Holds shared static values: the game version, channel and debug flag that other code sets at
 * runtime, the 36 characters used for trade ids, and two parallel province tables.
 */
package com.privivex.util;

/**
 * @info 常量
 */
public class Constants {
	// 游戏版本与渠道，由SoulPay.init填写
	public static String GAMEVERSION = "";
	public static String CHANNEL = "";
	public static boolean ISDEBUG = false;

	// 交易号使用的字符
	public static final char[] AZ = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

	// ICCID中的省份编号与省份名称，下标一一对应
	public static final String[] PROVINCES_CODE = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
			"24", "25", "26", "27", "28", "29", "30", "31" };
	/**
	 * Lookups go by index: code "29" is at index 28, and index 28 here is "宁夏"; "10" at index 9
	 * pairs with "江苏".
	 */
	public static final String[] PROVINCES_NAME = { "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林",
			"黑龙江", "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东",
			"广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "重庆" };
}
