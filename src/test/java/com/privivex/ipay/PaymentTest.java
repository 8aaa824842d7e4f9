/*
 * Drives the payment flow end to end against a local MakerServer. Each test launches with a SIM
 * from Host, sends Lua's intoGame, waits for payers, then buys and reads the result Lua receives.
 * The tests cover switches from the server, defaults when offline, the payer chosen per operator,
 * the pay report and its signature, the SMS path with its confirm dialog, and the cancellation
 * rules.
 */
package com.privivex.ipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;

import cn.cmgame.billing.api.GameInterface;

import com.privivex.payer.AgamePay;
import com.privivex.payer.AnimePay;
import com.privivex.payer.BasePay;
import com.privivex.payer.WoshopPay;
import com.privivex.util.Control;
import com.privivex.util.NetworkUtil;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import server.MakerServer;
import start.Host;
import support.Game;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * A new server per test; stopServer stops it after each one so the next test can start its
	 * own.
	 */
	private MakerServer server;
	private AppActivity game;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** The game on a phone with this SIM, after Lua's intoGame, the switch server serving this JSON. */
	private void intoGame(String imsi, String switches) throws Exception {
		game = Game.launch(imsi).get();
		// With switches null, no file is written and the server is given null.
		File file = null;
		if (switches != null) {
			file = File.createTempFile("switches", ".json");
			Files.write(file.toPath(), switches.getBytes("UTF-8"));
		}
		server = new MakerServer(file, Files.createTempDirectory("files").toFile());
		SGAppUtils.command("intoGame", null);
		// Waits for both a payer and isInitFinish, so purchases can start as soon as this returns.
		Game.until(() -> SoulPay.payers != null && SoulPay.payers.isInitFinish());
	}

	private Object payer() {
		// The payer wrapped inside the AgenPay held by SoulPay.payers, used to check which class
		// was picked.
		return ((AgenPay) SoulPay.payers).payer;
	}

	private String buy(String gid) throws Exception {
		// Cleared first so that the first recorded call is this purchase's result.
		Cocos2dxHelper.luaCalls.clear();
		SGAppUtils.payForProduct(gid);
		Game.until(() -> !Cocos2dxHelper.luaCalls.isEmpty());
		return Cocos2dxHelper.luaCalls.get(0);
	}

	private int engineInt(String key) {
		SharedPreferences prefs = game.getSharedPreferences("Cocos2dxPrefsFile", 0);
		// A default of -9 makes a missing key show up as -9 instead of a plausible 0 or 1.
		return prefs.getInt(key, -9);
	}

	@Test
	public void switchesFromTheServerReachTheGameAndTheTokenTheAccountServer() throws Exception {
		intoGame(Host.CHINA_MOBILE, "{\"buttonCtrl\":2,\"propsCtrl\":false,\"dxCtrl\":\"sms\"}");
		// buttonCtrl and propsCtrl come from the JSON, with propsCtrl false stored as 0; clewCtrl
		// was not sent and keeps 1.
		assertEquals(2, engineInt("buttonCtrl"));
		assertEquals(0, engineInt("propsCtrl"));
		assertEquals(1, engineInt("clewCtrl"));
		assertEquals("sms", Control.getDXCtrl());
		assertEquals("127.0.0.1", Control.getIPAddress());
		// The config request must carry the channel in its query.
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /pay/config?sChannel=ixderia")));
		// The account request follows later on its own, so the test waits for it instead of
		// asserting it at once.
		Game.until(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /account_system/common.php?type=0x8818&Uid=866000000000001")));
	}

	@Test
	public void defaultsStayWithoutANetwork() throws Exception {
		game = Game.launch(Host.CHINA_MOBILE).get();
		// With no active network, the config fetch never happens.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		server = new MakerServer(null, Files.createTempDirectory("files").toFile());
		SGAppUtils.command("intoGame", null);
		// Only payers is awaited here, not isInitFinish.
		Game.until(() -> SoulPay.payers != null);
		// Without the fetch, the stored values are the defaults 3 and 1.
		assertEquals(3, engineInt("buttonCtrl"));
		assertEquals(1, engineInt("propsCtrl"));
		assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("GET /pay/config")));
	}

	@Test
	public void chinaMobileBuysThroughMiguAndReportsThePay() throws Exception {
		intoGame(Host.CHINA_MOBILE, null);
		assertTrue(payer() instanceof BasePay);
		// With the billing stub's default, the first purchase cancels; setting billingResult to 1
		// makes the next one succeed and triggers the pay report.
		assertEquals("payForProductResult -2 gems001", buy("gems001"));

		GameInterface.billingResult = 1;
		assertEquals("payForProductResult 0 gems001", buy("gems001"));
		Game.until(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /pay/count")));
		String report = server.requests.stream().filter(r -> r.startsWith("GET /pay/count")).findFirst().get();
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		// Splits the recorded query at each "&" and first "=" into an ordered map, so fields can
		// be compared and the signature rechecked.
		for (String pair : report.substring(report.indexOf('?') + 1).split("&")) {
			params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		assertEquals("宝石x60", params.get("sGoods"));
		assertEquals("6.0", params.get("fAmount"));
		assertEquals("0", params.get("nStatus"));
		assertEquals("njjd", params.get("sOperators"));
		String sign = params.remove("sSign");
		// The test expects the signature to match only once sGoods is URL-encoded again.
		params.put("sGoods", NetworkUtil.convertUtf8(params.get("sGoods")));
		assertEquals(PayUtil.signString(params), sign);
	}

	@Test
	public void unicomBuysThroughWoshop() throws Exception {
		intoGame(Host.CHINA_UNICOM, null);
		assertTrue(payer() instanceof WoshopPay);
		assertEquals("payForProductResult -2 gems002", buy("gems002"));
		// A payResult of 2 from the Utils stub reaches Lua as failure 1.
		Utils.payResult = 2;
		assertEquals("payForProductResult 1 gems002", buy("gems002"));
	}

	@Test
	public void telecomBuysThroughEgameWhenTheSwitchSaysAyx() throws Exception {
		intoGame(Host.CHINA_TELECOM, null);
		// With no dxCtrl switch, the telecom SIM gets AgamePay.
		assertTrue(payer() instanceof AgamePay);
		assertEquals("payForProductResult -2 paintball", buy("paintball"));
	}

	@Test
	public void telecomOtherwiseSendsTheSmsCodeAfterTheConfirmDialog() throws Exception {
		intoGame(Host.CHINA_TELECOM, "{\"dxCtrl\":\"sms\"}");
		// dxCtrl "sms" switches the telecom SIM to AnimePay.
		assertTrue(payer() instanceof AnimePay);
		SGAppUtils.payForProduct("gems002");
		// Idling the main looper runs the posted purchase so that the confirm dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith("您正在购买 宝石x150, 价格 15.0元"));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("11802115150", sms.getDestinationAddress());
		assertEquals("131000OY000001B001wh001", sms.getText());
		// Replaying the delivery intent with RESULT_OK counts as a delivered SMS, which yields
		// success 0.
		game.sendOrderedBroadcast(shadowOf(sms.getDeliveryIntent()).getSavedIntent(), null, null, null,
				Activity.RESULT_OK, null, null);
		Game.until(() -> !Cocos2dxHelper.luaCalls.isEmpty());
		assertEquals("payForProductResult 0 gems002", Cocos2dxHelper.luaCalls.get(0));
	}

	@Test
	public void beijingSwitchOffOrNoPayerCancels() throws Exception {
		intoGame(Host.CHINA_MOBILE, "{\"beijingCtrl\":false}");
		GameInterface.billingResult = 1;
		// beijingCtrl false makes the purchase cancel even though billing would succeed.
		assertEquals("payForProductResult -2 gems003", buy("gems003"));

		SoulPay.payers = null;
		// A null payers also cancels.
		assertEquals("payForProductResult -2 gems003", buy("gems003"));
	}
}
