/*
 * Tests which screen the splash LogoActivity leads to, by SIM and UMENG_CHANNEL meta-data. For
 * "mm" it starts AppActivity and finishes; for "woshop" on Host.CHINA_UNICOM it waits for its
 * button; for other channels it goes through GameOpenActivity on Host.CHINA_MOBILE only. splash
 * builds the activity and waits out its delay, and next takes started intents off the
 * application's queue.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.cmgame.billing.api.GameOpenActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.Host;
import support.Game;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	/**
	 * The SIM is set on the activity's own context before setup, since each context has its own
	 * TelephonyManager and the splash reads it while starting.
	 */
	private ActivityController<LogoActivity> splash(String imsi, String channel) throws Exception {
		Game.reset();
		Host.phone(imsi);
		Host.metaData("UMENG_CHANNEL", channel);
		ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class);
		Host.sim(controller.get());
		LogoActivity logo = controller.setup().get();
		// the splash posts its 2500 ms delay from a thread of its own
		Game.until(() -> {
			// Each poll moves the clock by the full delay, so a delay posted late by the splash's
			// thread still expires; the wait ends once a screen was started or the button is
			// shown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
					|| logo.findViewById(com.ixderia.bubbletwo.R.id.sg_button).getVisibility() == View.VISIBLE;
		});
		return controller;
	}

	private String next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Consumes the intent, so a second call sees the next one or null.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void mmSignsInThenStartsTheGame() throws Exception {
		LogoActivity logo = splash(Host.CHINA_MOBILE, "mm").get();
		assertEquals(AppActivity.class.getName(), next());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void woshopWaitsForTheButton() throws Exception {
		LogoActivity logo = splash(Host.CHINA_UNICOM, "woshop").get();
		View button = logo.findViewById(com.ixderia.bubbletwo.R.id.sg_button);
		assertEquals(View.VISIBLE, logo.findViewById(com.ixderia.bubbletwo.R.id.sg_liantong_logo).getVisibility());
		assertEquals(View.GONE, logo.findViewById(com.ixderia.bubbletwo.R.id.logo).getVisibility());
		assertNull(next());
		button.performClick();
		assertEquals(AppActivity.class.getName(), next());
	}

	@Test
	public void otherChannelOpensMiguOnChinaMobileOnly() throws Exception {
		splash(Host.CHINA_MOBILE, "ixderia");
		assertEquals(GameOpenActivity.class.getName(), next());
		// The splash only records the intent, so the test brings up GameOpenActivity itself and
		// checks that the implicit intent it sends resolves to AppActivity.
		GameOpenActivity migu = Robolectric.buildActivity(GameOpenActivity.class).setup().get();
		Intent game = shadowOf(migu).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(),
				migu.getPackageManager().resolveActivity(game, 0).activityInfo.name);

		splash(Host.CHINA_UNICOM, "ixderia");
		assertEquals(AppActivity.class.getName(), next());
	}

	@Test
	public void keysDoNotLeaveTheSplash() throws Exception {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Both the press and the release of Back are consumed, and the activity keeps running.
		assertTrue(logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(logo.isFinishing());
	}
}
