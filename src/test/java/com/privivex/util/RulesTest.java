/*
 * Pins down the rule tables and device rules in the util package. It covers product, goods and
 * price conversions, the operator read from the IMSI, button and switch rules per operator and
 * channel, the province read from the ICCID, and trade ids and signatures.
 */
package com.privivex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.privivex.ipay.PayUtil;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import support.Game;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** The operator util.DeviceUtil reads for a SIM of this IMSI. */
	private static String operator(String imsi) throws Exception {
		// Resets shared game state and installs a phone with this IMSI before reading the
		// operator.
		Game.reset();
		Application app = Host.phone(imsi);
		return DeviceUtil.getOperator(app);
	}

	@Test
	public void convertTablesAgreeAndUnknownsGiveTheSentinel() {
		// goodsByProduct and productByGoods must be inverses for GOODS_1 through GOODS_14.
		for (int i = 1; i <= 14; i++) {
			String product = "GOODS_" + i;
			assertEquals(product, Convert.productByGoods(Convert.goodsByProduct(product)));
		}
		assertEquals(15f, Convert.moneyByProduct("GOODS_9"), 0f);
		// 15.0 becomes 1500 in penny units.
		assertEquals(1500, Convert.convertToPenny(Convert.moneyByProduct("GOODS_9")));
		// An unknown product is priced at -1, and a null product maps to "-1".
		assertEquals(-1f, Convert.moneyByProduct("GOODS_99"), 0f);
		assertEquals("-1", Convert.goodsByProduct(null));
		assertEquals("取消支付", Convert.getErrorDescription(-2));
		assertEquals("支付失败", Convert.getErrorDescription(1));
		// Code 0 has no description.
		assertEquals("", Convert.getErrorDescription(0));
		// "29" maps to "宁夏" and "江苏" maps back to "10", following the index pairing in Constants.
		assertEquals("宁夏", Convert.provincesCodeToName("29"));
		assertEquals("10", Convert.provincesNameToCode("江苏"));
		assertEquals("", Convert.provincesNameToCode("火星"));
	}

	@Test
	public void transTablesAgree() {
		assertEquals("TOOL8", Trans.dxPointByGoods("宝石x96"));
		assertEquals("宝石x96", Trans.goodsByDXPoint("TOOL8"));
		assertEquals("005", Trans.ltPointByGoods(Trans.goodsByLTPoint("005")));
		assertEquals("金币x33800", Trans.goodsByNJPoint(Trans.njPointByGoods("金币x33800")));
		assertEquals(15f, Trans.moneyByProduct("GOODS_5"), 0f);
		// GOODS_7 has no Trans price and gives -1.
		assertEquals(-1f, Trans.moneyByProduct("GOODS_7"), 0f);
		// Lookups match exactly: a trailing space gives "-1".
		assertEquals("-1", Trans.dxPointByGoods("宝石x32 "));
		assertEquals("", Trans.getErrorDescription(-17));
	}

	@Test
	public void operatorIsTakenFromTheImsiPrefix() throws Exception {
		// The operator follows the IMSI prefix: 46007, 46006 and 46011 give the three operators,
		// while 46020 and null give "unknow".
		assertEquals("chinamobile", operator("460071234567890"));
		assertEquals("chinaunicom", operator("460061234567890"));
		assertEquals("chinatele", operator("460111234567890"));
		assertEquals("unknow", operator("460201234567890"));
		assertEquals("unknow", operator(null));
		// The null-IMSI phone installed last reports an absent SIM.
		assertEquals("无卡", DeviceUtil.getSIMCardState());
		assertEquals(TelephonyManager.SIM_STATE_ABSENT, DeviceUtil.getSIMStatus());
		operator(Host.CHINA_MOBILE);
		// Installing a phone with a SIM changes the state to "正常".
		assertEquals("正常", DeviceUtil.getSIMCardState());
	}

	@Test
	public void buttonAndSwitchRulesFollowTheOperator() throws Exception {
		operator(Host.CHINA_TELECOM);
		Constants.CHANNEL = "ixderia";
		// On the telecom SIM with this channel, buttonCtrl defaults to 1, ignores 0 and 4, and
		// accepts 2; the other channel value gets 3.
		assertEquals(1, Control.getButtonCtrl());
		Control.setButtonCtrl(0);
		assertEquals(1, Control.getButtonCtrl());
		Control.setButtonCtrl(4);
		assertEquals(1, Control.getButtonCtrl());
		Control.setButtonCtrl(2);
		assertEquals(2, Control.getButtonCtrl());
		Constants.CHANNEL = "huawei";
		assertEquals(3, Control.getButtonCtrl());
		Constants.CHANNEL = "ixderia";

		operator(null);
		// With no operator, the clew switch is off.
		assertFalse(Control.getClewCtrl());
		Host.phone(Host.CHINA_MOBILE);
		assertEquals("chinamobile", DeviceUtil.getOperator());
		assertFalse(Control.getClewCtrl()); // switched off for good until set
		Control.setClewCtrl(true);
		assertTrue(Control.getClewCtrl());
	}

	@Test
	public void provinceComesFromTheIccid() throws Exception {
		// Both ICCID layouts yield "29" from different positions; a short ICCID and one starting
		// with 898607 give "".
		assertEquals("29", Control.getProvincesNumber("89860000290000000000"));
		assertEquals("29", Control.getProvincesNumber("89860100000290000000"));
		assertEquals("", Control.getProvincesNumber("8986000029000"));
		assertEquals("", Control.getProvincesNumber("89860700290000000000"));
		assertTrue(Control.matchingProvinces("89860000290000000000"));
		assertFalse(Control.matchingProvinces("89860000010000000000"));

		operator(Host.CHINA_MOBILE);
		// The mobile SIM maps to the action "jd_mm" and the province id "12".
		assertEquals("jd_mm", DeviceUtil.getActionByOperator());
		assertEquals("12", Control.getProvincesId());
	}

	@Test
	public void tradeIdsAndSignatures() {
		// Trade ids are 14 digits followed by 18 uppercase letters or digits.
		assertTrue(PayUtil.getTrade().matches("\\d{14}[A-Z0-9]{18}"));
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("a", "1");
		params.put("b", "2");
		// A fixed input pins the signature, so any change to signString fails here.
		assertEquals("0e9d7544cd38d5ab196a94aa1eee2e4c", PayUtil.signString(params));
	}
}
