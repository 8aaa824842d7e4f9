/*
 * Static lookup helpers for the billing flow. Product ids "GOODS_1" to "GOODS_14" map one-to-one
 * to item names, item names map to whole-yuan prices, and moneyByProduct chains the two lookups,
 * while convertToPenny turns a price into fen. Error codes map to display text, and province names
 * and codes translate through parallel arrays in Constants. The resource getters look up an id in
 * the app's generated R class by reflection, so they need no compile-time reference to R.
 */
package com.privivex.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * @info 转换函数管理类
 */
public class Convert {
	
	/**
	 * 将元转换为分
	 * 
	 * @param fYuan
	 * @return
	 */
	public static int convertToPenny(float fYuan) {
		// The cast drops any fraction instead of rounding; for the whole-yuan prices from
		// moneyByGoods, for example 29, it gives 2900.
		return (int) (fYuan * 100);
	}		
	
	/**
	 * 根据计费点返回物品名称
	 * 
	 * @param product
	 * @return
	 */
	public static String goodsByProduct(String product) {
		// A null product and an unmatched product both return "-1", the sentinel that
		// moneyByProduct checks.
		if (product == null)
			return "-1";
		if (product.equals("GOODS_1"))
			return "彩球";
		if (product.equals("GOODS_2"))
			return "钢球";
		if (product.equals("GOODS_3"))
			return "狙击弹";
		if (product.equals("GOODS_4"))
			return "补满体力";
		if (product.equals("GOODS_5"))
			return "过关奖励";
		if (product.equals("GOODS_6"))
			return "复活";
		if (product.equals("GOODS_7"))
			return "美人鱼的馈赠";
		if (product.equals("GOODS_8"))
			return "宝石x60";
		if (product.equals("GOODS_9"))
			return "宝石x150";
		if (product.equals("GOODS_10"))
			return "宝石x300";
		if (product.equals("GOODS_11"))
			return "闯关礼包";
		if (product.equals("GOODS_12"))
			return "畅玩礼包";
		if (product.equals("GOODS_13"))
			return "超级冲星包";
		if (product.equals("GOODS_14"))
			return "射手新兵包";

		return "-1";
	}

	/**
	 * 根据物品名称返回计费点
	 * 
	 * @param goods
	 * @return
	 */
	public static String productByGoods(String goods) {
		// Reverse of goodsByProduct; when an item is added, both chains and moneyByGoods must be
		// kept in step.
		if (goods == null)
			return "-1";
		if (goods.equals("彩球"))
			return "GOODS_1";
		if (goods.equals("钢球"))
			return "GOODS_2";
		if (goods.equals("狙击弹"))
			return "GOODS_3";
		if (goods.equals("补满体力"))
			return "GOODS_4";
		if (goods.equals("过关奖励"))
			return "GOODS_5";
		if (goods.equals("复活"))
			return "GOODS_6";
		if (goods.equals("美人鱼的馈赠"))
			return "GOODS_7";
		if (goods.equals("宝石x60"))
			return "GOODS_8";
		if (goods.equals("宝石x150"))
			return "GOODS_9";
		if (goods.equals("宝石x300"))
			return "GOODS_10";
		if (goods.equals("闯关礼包"))
			return "GOODS_11";
		if (goods.equals("畅玩礼包"))
			return "GOODS_12";
		if (goods.equals("超级冲星包"))
			return "GOODS_13";
		if (goods.equals("射手新兵包"))
			return "GOODS_14";

		return "-1";
	}

	/**
	 * 根据物品返回价格
	 * 
	 * @param goods
	 * @return
	 */
	public static float moneyByGoods(String goods) {
		// -1 marks a null or unknown item; known items return whole-yuan values.
		float fMoney = -1;
		if (goods == null)
			return fMoney;
		if (goods.equals("彩球"))
			return fMoney = 3;
		if (goods.equals("钢球"))
			return fMoney = 4;
		if (goods.equals("狙击弹"))
			return fMoney = 4;
		if (goods.equals("补满体力"))
			return fMoney = 6;
		if (goods.equals("过关奖励"))
			return fMoney = 29;
		if (goods.equals("复活"))
			return fMoney = 4;
		if (goods.equals("美人鱼的馈赠"))
			return fMoney = 10;
		if (goods.equals("宝石x60"))
			return fMoney = 6;
		if (goods.equals("宝石x150"))
			return fMoney = 15;
		if (goods.equals("宝石x300"))
			return fMoney = 30;
		if (goods.equals("闯关礼包"))
			return fMoney = 20;
		if (goods.equals("畅玩礼包"))
			return fMoney = 15;
		if (goods.equals("超级冲星包"))
			return fMoney = 30;
		if (goods.equals("射手新兵包"))
			return fMoney = 6;

		return fMoney;
	}

	/**
	 * 根据计费点返回价格
	 * 
	 * @param product
	 * @return
	 */
	public static float moneyByProduct(String product) {
		float fMoney = -1;
		String goods = goodsByProduct(product);
		// An unknown product skips the price lookup, so moneyByProduct also returns -1 for it.
		if (!goods.equals("-1")) {
			fMoney = moneyByGoods(goods);
		}

		return fMoney;
	}

	/**
	 * 获取错误描述
	 * 
	 * @param nError
	 * @return
	 */
	public static String getErrorDescription(int nError) {
		String strError = "";

		// Codes not listed here, such as 2 or -4, fall through and return "", the same text as
		// success code 0.
		switch (nError) {
		case 0:
			strError = "";
			break;
		case -1:
			strError = "支付等待";
			break;
		case -2:
			strError = "取消支付";
			break;
		case -3:
			strError = "支付超时";
			break;
		case -10:
			strError = "计费点错误";
			break;
		case -11:
			strError = "无SIM卡";
			break;
		case -12:
			strError = "SIM卡无效";
			break;
		case -13:
			strError = "不支持的运营商";
			break;
		case -14:
			strError = "请使用移动卡完成支付";
			break;
		case -15:
			strError = "请使用联通卡完成支付";
			break;
		case -16:
			strError = "请使用电信卡完成支付";
			break;
		case -17:
			strError = "您尚有支付未完成,请稍后再试";
			break;
		case -20:
			strError = "超出当日限额";
			break;
		case -30:
			strError = "未完成初始化";
			break;
		case -31:
			strError = "无法访问网络";
			break;
		case -32:
			strError = "未知商品名称";
			break;
		case -33:
			strError = "未知的支付方式";
			break;
		case 1:
			strError = "支付失败";
			break;
		}

		return strError;
	}

	/**
	 * 省份编码转换为省份名称
	 * 
	 * @param code
	 * @return
	 */
	public static String provincesCodeToName(String code) {
		int nLen = Constants.PROVINCES_CODE.length;
		// Relies on PROVINCES_CODE and PROVINCES_NAME being parallel, with a code and its name at
		// the same index; the first match wins and no match returns "".
		for (int i = 0; i < nLen; ++i) {
			if (Constants.PROVINCES_CODE[i].equals(code)) {
				return Constants.PROVINCES_NAME[i];
			}
		}
		return "";
	}

	public static String provincesNameToCode(String name) {
		int nLen = Constants.PROVINCES_NAME.length;
		for (int i = 0; i < nLen; ++i) {
			if (Constants.PROVINCES_NAME[i].equals(name)) {
				return Constants.PROVINCES_CODE[i];
			}
		}
		return "";
	}

	// getResource

	/**
	 * 获取layout的id
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getLayoutId(Context context, String name) {
		// When no field matches, getResourceId returns null, and unboxing it here throws
		// NullPointerException; the other id getters behave the same way, so callers must pass
		// names that exist.
		return (Integer) getResourceId(context, name, "layout");
	}

	/**
	 * 获取string的id
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getStringId(Context context, String name) {
		return (Integer) getResourceId(context, name, "string");
	}

	/**
	 * 获取图片的id
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getDrawableId(Context context, String name) {
		return (Integer) getResourceId(context, name, "drawable");
	}

	/**
	 * 获取style的id
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getStyleId(Context context, String name) {
		return (Integer) getResourceId(context, name, "style");
	}

	/**
	 * 获取id的id
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getId(Context context, String name) {
		return (Integer) getResourceId(context, name, "id");
	}

	/**
	 * 获取color的id
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getColorId(Context context, String name) {
		return (Integer) getResourceId(context, name, "color");
	}

	/**
	 * 获取数组的id
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getArrayId(Context context, String name) {
		return (Integer) getResourceId(context, name, "array");
	}

	/**
	 * 获取资源id
	 * 
	 * @param context
	 * @param name
	 * @param type
	 * @return
	 */
	private static Object getResourceId(Context context, String name,
			String type) {
		// Finds the nested class of <package>.R whose simple name equals type, such as layout or
		// string, and reads the named static field with get(null); if the context's package has no
		// such R class, the exception is printed and null is returned.
		String className = context.getPackageName() + ".R";
		try {
			Class<?> cls = Class.forName(className);
			for (Class<?> childClass : cls.getClasses()) {
				String simple = childClass.getSimpleName();
				if (simple.equals(type)) {
					for (Field field : childClass.getFields()) {
						if (field.getName().equals(name)) {
							return field.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
