/*
 * Puts the app's static state back to the values set here and launches AppActivity on a phone from
 * Host. It also provides a wait that runs the Robolectric main looper alongside the app's own
 * threads. reset runs inside launch and in tests that build other activities, so every launch
 * starts with pay answers set to cancelled and the Control flags set here.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privivex.ipay.SoulPay;
import com.privivex.util.Control;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import start.Host;

/** The game screen on a phone with a SIM, and the app's static state as a fresh start has it. */
public class Game {

	public static ActivityController<AppActivity> launch(String imsi) throws Exception {
		reset();
		Host.phone(imsi);
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
		// The activity's context has its own TelephonyManager, so the SIM is set on it before
		// setup runs onCreate.
		Host.sim(controller.get());
		return controller.setup();
	}

	/** Runs the main looper until the condition holds, giving the app's threads time (10 s at most). */
	public static void until(BooleanSupplier condition) throws Exception {
		// The 10 s deadline is wall-clock time; each round moves the looper clock 10 ms and sleeps
		// 20 ms so background threads can post work.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(20);
		}
		// A last idle runs whatever is still queued once the condition holds.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void reset() throws Exception {
		Cocos2dxHelper.luaCalls.clear();
		GameInterface.billingResult = 3;
		EgamePay.payResult = EgamePay.CANCELLED;
		Utils.payResult = 3;
		set(SoulPay.class, "payers", null);
		set(SGAppUtils.class, "fb", null);
		for (String flag : new String[] { "accectNetwork", "defaultBtn", "secondConfirm", "clewCtrl", "defaultClew",
				"powerCtrl", "defaultPower", "startCtrl", "defaultStart", "failCtrl", "defaultFail", "propsCtrl",
				"beijingCtrl" }) {
			set(Control.class, flag, true);
		}
		set(Control.class, "buttonCtrl", 3);
		Control.setYDCtrl("mm");
		Control.setDXCtrl("ayx");
		Control.setIPAddress("");
		Control.setProvincesId("");
	}

	private static void set(Class<?> cls, String name, Object value) throws Exception {
		// getDeclaredField finds private fields of that exact class; the null target works because
		// each field named here is static.
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
