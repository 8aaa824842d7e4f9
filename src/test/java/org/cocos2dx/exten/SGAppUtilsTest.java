/*
 * Drives SGAppUtils as the game's Lua would, after Game.launch builds AppActivity on a phone set
 * up by Host. The tests cover the fixed query answers, carrier detection from the SIM, opening a
 * URL, and downloading an image from a local MakerServer. Only the download test starts a server,
 * so the @After hook stops it only when the field is set.
 */
package org.cocos2dx.exten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MakerServer;
import start.Host;
import support.Game;

@RunWith(RobolectricTestRunner.class)
public class SGAppUtilsTest {
	private MakerServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void answersTheLuaQueries() throws Exception {
		Game.launch(Host.CHINA_MOBILE);
		assertEquals("Android", SGAppUtils.command("getTarget", null));
		assertEquals("ixderia", SGAppUtils.command("getMetaData", "UMENG_CHANNEL"));
		assertEquals("", SGAppUtils.command("getMetaData", "NO_SUCH_KEY"));
		assertEquals("wx0000000000000000", SGAppUtils.command("wxappid", null));
		assertEquals("00000000000000000000000000000000", SGAppUtils.command("wxappsecret", null));
		// 1536 is the availMem that Host.phone sets, 1536 << 20 bytes, given back in megabytes.
		assertEquals("1536", SGAppUtils.command("getMemorySize", null));
		assertEquals("1", SGAppUtils.command("showPrice", null));
		assertEquals("1001", SGAppUtils.command("buildCode", null));
		assertEquals("true", SGAppUtils.command("wxlogin", null));
		// Host.phone puts the last known location at latitude 39.9, longitude 116.4; the answer
		// gives longitude first, each as its whole-degree part.
		assertEquals("116,39", SGAppUtils.command("wantLocation", null));
		assertEquals("privivex", SGAppUtils.getSP());
		assertEquals("866000000000001", SGAppUtils.getDeviceImei());
		assertEquals(0, SGAppUtils.getSnowUserid());
	}

	@Test
	public void carrierByImsiThenSimOperator() throws Exception {
		AppActivity game = Game.launch(Host.CHINA_MOBILE).get();
		assertEquals(1, SGAppUtils.getCarrier());
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// getCarrier reads the IMSI again on each call, as the changing answers show: prefix 46001
		// gives 2, 46003 gives 3, and 46011, which is not mapped, gives 0.
		shadowOf(tm).setSubscriberId("46001000000000");
		assertEquals(2, SGAppUtils.getCarrier());
		shadowOf(tm).setSubscriberId("46003000000000");
		assertEquals(3, SGAppUtils.getCarrier());
		shadowOf(tm).setSubscriberId("46011000000000");
		assertEquals(0, SGAppUtils.getCarrier());
		// With no IMSI the SIM operator decides, and 46002 maps to 1 like the Host.CHINA_MOBILE
		// IMSI did.
		shadowOf(tm).setSubscriberId(null);
		shadowOf(tm).setSimOperator("46002");
		assertEquals(1, SGAppUtils.getCarrier());
	}

	@Test
	public void opensUrlsInTheBrowser() throws Exception {
		AppActivity game = Game.launch(Host.CHINA_MOBILE).get();
		SGAppUtils.command("openURL", "http://example.org/");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/", view.getDataString());
	}

	@Test
	public void downloadsImagesIntoTheWritablePathOnly() throws Exception {
		Game.launch(Host.CHINA_MOBILE);
		File files = Files.createTempDirectory("files").toFile();
		Files.write(new File(files, "x.png").toPath(), new byte[] { 1, 2, 3 });
		server = new MakerServer(null, files);
		String url = "http://127.0.0.1:" + MakerServer.PORT + "/x.png";

		SGAppUtils.command("getImageFromUrl", url + "|pic");
		// The download runs off the main thread, so the test waits until the success call reaches
		// Lua.
		Game.until(() -> Cocos2dxHelper.luaCalls.contains("commandToLua getImageFromUrlSuc pic"));
		File pic = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "pic.jpg");
		assertEquals(3, pic.length());

		SGAppUtils.command("getImageFromUrl", url + "|../evil");
		Game.until(() -> server.requests.size() == 2);
		// The second request has arrived, but the app may still be handling its body; the pause
		// gives it time to write a file if it were going to.
		Thread.sleep(300);
		assertFalse(new File(Cocos2dxHelper.getCocos2dxWritablePath(), "../evil.jpg").exists());
		assertEquals(1, Cocos2dxHelper.luaCalls.size());
		// The request still went out for /x.png, so the name only decides where the file would
		// land.
		assertTrue(server.requests.get(1).startsWith("GET /x.png"));
	}
}
