/*
 * Checks that SGAppUtils calls made by the game are carried out on the UI thread of a launched
 * AppActivity. Each call is followed by idling the main looper before its effect is asserted. The
 * calls cover a toast, a dial intent, calls that only log, and the exit dialog, whose positive
 * button finishes the activity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.exten.SGAppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.Host;
import support.Game;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void carriesOutTheGameMessagesOnTheUiThread() throws Exception {
		AppActivity game = Game.launch(Host.CHINA_MOBILE).get();

		SGAppUtils.show("hello");
		// The toast is posted rather than shown at once, so it appears only after the main looper
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		SGAppUtils.dialNumber("10086");
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// messages with no SDK here only log
		SGAppUtils.command("gameResume", null);
		SGAppUtils.command("login360", null);
		SGAppUtils.showInterstitial();
		// No assertion follows; these calls must only run without throwing.
		shadowOf(Looper.getMainLooper()).idle();

		// the exit dialog also before the pay library is up
		SGAppUtils.exitGame();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}
}
