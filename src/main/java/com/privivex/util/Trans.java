/*
 * Translates between the game's goods names (such as "宝石x32"), billing-point codes in three tables
 * named DX, LT and NJ, product ids "GOODS_1" to "GOODS_6" and prices, and turns a payment result
 * code into display text. Every method is static and stateless. Each lookup compares the whole
 * string exactly and returns "-1" (or -1.0f for prices) for null or an unknown key. Forward and
 * reverse tables are written separately, so adding an item means editing each pair and
 * moneyByGoods together.
 */
package com.privivex.util;

public class Trans {
    // 获取错误描述，以便展示给用户
    public static String getErrorDescription(int errorCode) {
        // Starts empty, so code 0 and any unlisted code, such as 5 or -4, both yield "" rather
        // than null; callers can test isEmpty() to decide whether to show anything.
        String result = "";
        switch (errorCode) {
            case 0:
                result = "";
                break;
            // Code 1 is the only positive code with a message; the rest are negative, e.g. -20
            // gives "超出当日限额".
            case 1:
                result = "支付失败";
                break;
            case -1: // 支付中
                result = "支付等待";
                break;
            case -2: // 取消
                result = "取消支付";
                break;
            case -3: // 支付超时
                result = "支付超时";
                break;
            case -10: // 计费点错误
                result = "计费点错误";
                break;
            case -11: // 无SIM卡
                result = "无SIM卡";
                break;
            case -12: // SIM卡无效
                result = "SIM卡无效";
                break;
            case -13: // 不支持的运营商
                result = "不支持的运营商";
                break;
            case -14: // 请使用移动卡完成支付
                result = "请使用移动卡完成支付";
                break;
            case -15: // 请使用联通卡完成支付
                result = "请使用联通卡完成支付";
                break;
            case -16: // 请使用电信卡完成支付
                result = "请使用电信卡完成支付";
                break;
            case -20: // 超出当日限额
                result = "超出当日限额";
                break;
            case -30: // 未完成初始化
                result = "未完成初始化";
                break;
            case -31: // 无法访问网络
                result = "无法访问网络";
                break;
            case -32: // 未知商品名称
                result = "未知商品名称";
                break;
            default:
                break;
        }
        return result;
    }

    // 通过商品名称获取电信计费点
    public static String dxPointByGoods(String goods) {
        // "-1" is a string sentinel, so callers compare with equals("-1") rather than numerically.
        // The early return keeps equals below from being called on null.
        String result = "-1";
        if (null == goods) {
            return result;
        }

        // Gems map to TOOL7–TOOL9 and gold to TOOL4–TOOL6, rising with quantity; e.g. "金币x15600"
        // gives "TOOL5". Matching is exact, so "宝石x32 " with a trailing space returns "-1".
        if (goods.equals("宝石x32")) {
            result = "TOOL7";
        } else if (goods.equals("宝石x96")) {
            result = "TOOL8";
        } else if (goods.equals("宝石x208")) {
            result = "TOOL9";
        } else if (goods.equals("金币x5200")) {
            result = "TOOL4";
        } else if (goods.equals("金币x15600")) {
            result = "TOOL5";
        } else if (goods.equals("金币x33800")) {
            result = "TOOL6";
        }
        return result;
    }

    // 通过商品名称获取联通计费点
    public static String ltPointByGoods(String goods) {
        // Same digits as the DX table, but as zero-padded three-character strings, e.g. "宝石x96"
        // gives "008"; goodsByLTPoint expects the leading zeros.
        String result = "-1";
        if (null == goods) {
            return result;
        }

        if (goods.equals("宝石x32")) {
            result = "007";
        } else if (goods.equals("宝石x96")) {
            result = "008";
        } else if (goods.equals("宝石x208")) {
            result = "009";
        } else if (goods.equals("金币x5200")) {
            result = "004";
        } else if (goods.equals("金币x15600")) {
            result = "005";
        } else if (goods.equals("金币x33800")) {
            result = "006";
        }
        return result;
    }

    // 通过商品名称获取NJ计费点
    public static String njPointByGoods(String goods) {
        // Gives the same code as ltPointByGoods for every goods name, so a code alone does not
        // show which table it came from.
        String result = "-1";
        if (null == goods) {
            return result;
        }

        if (goods.equals("宝石x32")) {
            result = "007";
        } else if (goods.equals("宝石x96")) {
            result = "008";
        } else if (goods.equals("宝石x208")) {
            result = "009";
        } else if (goods.equals("金币x5200")) {
            result = "004";
        } else if (goods.equals("金币x15600")) {
            result = "005";
        } else if (goods.equals("金币x33800")) {
            result = "006";
        }
        return result;
    }

    // 通过电信计费点获取商品名称
    public static String goodsByDXPoint(String point) {
        // Inverse of dxPointByGoods; "tool7" or "TOOL1" are not listed and give "-1".
        String result = "-1";
        if (null == point) {
            return result;
        }

        if (point.equals("TOOL7")) {
            result = "宝石x32";
        } else if (point.equals("TOOL8")) {
            result = "宝石x96";
        } else if (point.equals("TOOL9")) {
            result = "宝石x208";
        } else if (point.equals("TOOL4")) {
            result = "金币x5200";
        } else if (point.equals("TOOL5")) {
            result = "金币x15600";
        } else if (point.equals("TOOL6")) {
            result = "金币x33800";
        }
        return result;
    }

    // 通过联通计费点获取商品名称
    public static String goodsByLTPoint(String point) {
        // Inverse of ltPointByGoods; "7" without padding does not match "007" and returns "-1".
        String result = "-1";
        if (null == point) {
            return result;
        }

        if (point.equals("007")) {
            result = "宝石x32";
        } else if (point.equals("008")) {
            result = "宝石x96";
        } else if (point.equals("009")) {
            result = "宝石x208";
        } else if (point.equals("004")) {
            result = "金币x5200";
        } else if (point.equals("005")) {
            result = "金币x15600";
        } else if (point.equals("006")) {
            result = "金币x33800";
        }
        return result;
    }

    // 通过NJ计费点获取商品名称
    public static String goodsByNJPoint(String point) {
        String result = "-1";
        if (null == point) {
            return result;
        }

        if (point.equals("007")) {
            result = "宝石x32";
        } else if (point.equals("008")) {
            result = "宝石x96";
        } else if (point.equals("009")) {
            result = "宝石x208";
        } else if (point.equals("004")) {
            result = "金币x5200";
        } else if (point.equals("005")) {
            result = "金币x15600";
        } else if (point.equals("006")) {
            result = "金币x33800";
        }
        return result;
    }

    /**
     * Numbers gems 1–3 and gold 4–6, unlike the point tables where gems take 7–9; e.g. "宝石x208"
     * gives "GOODS_3" here but "TOOL9" and "009" there.
     */
    public static String productByGoods(String goods) {
        String result = "-1";
        if (null == goods) {
            return result;
        }

        if (goods.equals("宝石x32")) {
            result = "GOODS_1";
        } else if (goods.equals("宝石x96")) {
            result = "GOODS_2";
        } else if (goods.equals("宝石x208")) {
            result = "GOODS_3";
        } else if (goods.equals("金币x5200")) {
            result = "GOODS_4";
        } else if (goods.equals("金币x15600")) {
            result = "GOODS_5";
        } else if (goods.equals("金币x33800")) {
            result = "GOODS_6";
        }
        return result;
    }

    /**
     * This is the reverse of productByGoods: it takes a product id such as "GOODS_2". Both tables
     * must change together, or round trips stop matching.
     */
    public static String goodsByProduct(String product) {
        String result = "-1";
        if (null == product) {
            return result;
        }

        if (product.equals("GOODS_1")) {
            result = "宝石x32";
        } else if (product.equals("GOODS_2")) {
            result = "宝石x96";
        } else if (product.equals("GOODS_3")) {
            result = "宝石x208";
        } else if (product.equals("GOODS_4")) {
            result = "金币x5200";
        } else if (product.equals("GOODS_5")) {
            result = "金币x15600";
        } else if (product.equals("GOODS_6")) {
            result = "金币x33800";
        }
        return result;
    }

    /**
     * Gems and gold share the same three price tiers, 6, 15 and 30, so a price alone does not
     * identify an item; a negative result means null or an unknown name.
     */
    public static float moneyByGoods(String goods) {
        float result = -1.0f;
        if (null == goods) {
            return result;
        }

        if (goods.equals("宝石x32")) {
            result = 6.0f;
        } else if (goods.equals("宝石x96")) {
            result = 15.0f;
        } else if (goods.equals("宝石x208")) {
            result = 30.0f;
        } else if (goods.equals("金币x5200")) {
            result = 6.0f;
        } else if (goods.equals("金币x15600")) {
            result = 15.0f;
        } else if (goods.equals("金币x33800")) {
            result = 30.0f;
        }
        return result;
    }

    /**
     * Chains goodsByProduct then moneyByGoods: "GOODS_5" gives "金币x15600" then 15.0f, while
     * "GOODS_7" or null gives "-1" then -1.0f.
     */
    public static float moneyByProduct(String product) {
        String goods = goodsByProduct(product);
        // goodsByProduct returns a name or "-1" and never null, so goods needs no null check
        // before equals.
        if (!goods.equals("-1")) {
            return moneyByGoods(goods);
        }
        return -1.0f;
    }
}
