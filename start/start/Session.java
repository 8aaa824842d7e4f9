/*
 * One run of the app for the start: MyApplication, the launcher activity, the splash delay and the
 * screens it leads to, with the maker's server stand-in running. Then each line of standard input
 * is a call that the game's Lua makes: a public static method of SGAppUtils and its arguments (the
 * last one takes the rest of the line), or "press X" to press a shown button by its text or id.
 * After each line the app's threads and looper run, and what the call returned, the calls that
 * reached Lua, what the server received and what is now shown are printed.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.exten.SGAppUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class Session {
	/**
	 * Log tags whose lines report prints; tags ending in MyUmengPush are printed too.
	 */
	private static final List<String> STAND_IN_TAGS = List.of("AuthnHelper", "SGAgent", "PayPlug", "GameInterface",
			"EgamePay", "UnicomUtils", "PushAgent", "FeedbackAgent");
	private Application app;
	private MakerServer server;
	/**
	 * Activities brought up by follow, in start order; the last one is what current() returns and
	 * what a Context parameter receives.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * How many Lua calls, server requests, log lines and toasts have already been printed, so
	 * report prints only new ones.
	 */
	private int luaSeen, serverSeen, logSeen, toastSeen;
	private Dialog dialogSeen;
	/**
	 * "{}" is how an empty preferences map prints, so empty preferences are not reported at start.
	 */
	private String screenSeen = "", prefsSeen = "{}";

	@Test
	public void run() throws Exception {
		String imsi = System.getProperty("start.imsi", Host.CHINA_MOBILE);
		// The value "none" means no SIM; Host.sim then sets the SIM absent and an empty operator.
		app = Host.phone("none".equals(imsi) ? null : imsi);
		if (System.getProperty("start.channel") != null) {
			Host.metaData("UMENG_CHANNEL", System.getProperty("start.channel"));
		}
		String switches = System.getProperty("start.switches");
		File files = new File(System.getProperty("start.files", "target/server-files"));
		files.mkdirs();
		server = new MakerServer(switches == null ? null : new File(switches), files);
		try {
			say("app " + app.getClass().getName() + ", SIM " + imsi + ", channel "
					+ com.ixderia.sgsdkproject.sgtool.DeviceUtil.getUmengChannel(app) + ", server http://127.0.0.1:" + MakerServer.PORT + "/");
			// Starts from the launcher intent the manifest declares, as the home screen would.
			follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			settle();
			say("(2500 ms later)");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			settle();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			// Reads until end of input; a failing call is printed and the session goes on.
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().isEmpty()) {
					continue;
				}
				say("> " + line.trim());
				try {
					call(line.trim());
				} catch (Throwable e) {
					say("error: " + e);
				}
				settle();
			}
		} finally {
			// The server is stopped even when the run fails.
			server.stop();
		}
	}

	private void call(String line) throws Exception {
		String[] head = line.split("\\s+", 2);
		if (head[0].equals("press")) {
			say(press(head.length > 1 ? head[1] : "") ? "pressed" : "nothing to press: " + line);
			return;
		}
		// getMethods lists public methods, inherited ones too; the first static one with this name
		// is used, so among overloads the choice follows reflection order.
		for (Method method : SGAppUtils.class.getMethods()) {
			if (!method.getName().equals(head[0]) || !Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			String[] words = head.length > 1 ? head[1].split("\\s+", Math.max(types.length, 1)) : new String[0];
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// Missing words become null; an int parameter then fails to parse and run prints
				// the error.
				String word = i < words.length ? words[i] : null;
				// Context parameters are not read from the line but receive the current activity.
				args[i] = types[i] == Context.class ? current()
						: types[i] == int.class ? Integer.parseInt(word)
						: types[i] == boolean.class ? Boolean.parseBoolean(word) : word;
			}
			Object ret = method.invoke(null, args);
			say("returned: " + (method.getReturnType() == void.class ? "(void)" : ret));
			return;
		}
		say("no such call: " + head[0]);
	}

	/** Starts a screen the way the system would: resolves the intent and brings its activity up. */
	private void follow(Intent intent) throws Exception {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		// Intents that resolve to nothing, or to another package, are printed instead of started.
		if (info == null || !info.activityInfo.packageName.equals(app.getPackageName())) {
			say("intent: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
			return;
		}
		// The copy keeps the action, data and extras but names the resolved class, so the activity
		// sees what was sent.
		Intent explicit = new Intent(intent).setClassName(app, info.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		say("started: " + cls.getSimpleName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, explicit);
		Host.sim(controller.get());
		// Added before setup so calls made during creation already see it as current.
		screens.add(controller);
		controller.setup();
	}

	private Activity current() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	/** Lets the looper and the app's threads run until all is quiet, printing what happened. */
	private void settle() throws Exception {
		// A quiet round is one where nothing was reported and the looper had nothing left; eight
		// in a row, 50 ms apart, end the wait, so settle lasts at least 400 ms.
		for (int quiet = 0; quiet < 8;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			boolean busy = report();
			quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
		}
	}

	private boolean report() throws Exception {
		boolean busy = false;
		// Each activity the app started is brought up in turn, which may start more.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; busy = true) {
			follow(next);
		}
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; busy = true) {
			say("service: " + next + " " + next.getExtras());
		}
		// Walks backwards so remove(i) does not shift entries still to be checked.
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (screens.get(i).get().isFinishing()) {
				screens.remove(i).pause().stop().destroy();
				busy = true;
			}
		}
		Activity shown = current();
		// The screen is the class name plus the visible app ids, e.g. "LogoActivity [sg_button]",
		// printed only when it changes.
		String screen = shown == null ? "(none)" : shown.getClass().getSimpleName() + visibleIds(shown.getWindow().getDecorView());
		if (!screen.equals(screenSeen)) {
			say("screen: " + screen);
			screenSeen = screen;
		}
		for (; luaSeen < Cocos2dxHelper.luaCalls.size(); luaSeen++, busy = true) {
			say("lua: " + Cocos2dxHelper.luaCalls.get(luaSeen));
		}
		for (; serverSeen < server.requests.size(); serverSeen++, busy = true) {
			say("server got: " + server.requests.get(serverSeen));
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		// New log lines are printed but do not count as busy.
		for (; logSeen < logs.size(); logSeen++) {
			ShadowLog.LogItem item = logs.get(logSeen);
			if (STAND_IN_TAGS.contains(item.tag) || item.tag.endsWith("MyUmengPush")) {
				say("log " + item.tag + ": " + item.msg);
			}
		}
		String prefs = app.getSharedPreferences("Cocos2dxPrefsFile", 0).getAll().toString();
		if (!prefs.equals(prefsSeen)) {
			say("engine preferences (setConfig): " + prefs);
			prefsSeen = prefs;
		}
		// Only the latest toast's text is printed, even if several were shown since the last
		// round.
		if (ShadowToast.shownToastCount() > toastSeen) {
			toastSeen = ShadowToast.shownToastCount();
			say("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog is printed once, the first time it is seen showing.
		if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
			dialogSeen = dialog;
			say("dialog: " + texts(dialog.getWindow().getDecorView()));
		}
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams text = sms.getLastSentTextMessageParams();
		if (text != null) {
			sms.clearLastSentTextMessageParams();
			say("sms to " + text.getDestinationAddress() + ": " + text.getText() + " (no operator network here: radio off)");
			radio(text.getSentIntent(), SmsManager.RESULT_ERROR_RADIO_OFF);
			busy = true;
		}
		return busy;
	}

	/** What the radio tells the sender of an SMS. */
	private void radio(PendingIntent sent, int resultCode) {
		if (sent != null) {
			// The sent intent goes back with the result code as an ordered broadcast, the way a
			// radio result reaches the sender's receiver.
			app.sendOrderedBroadcast(shadowOf(sent).getSavedIntent(), null, null, null, resultCode, null, null);
		}
	}

	private boolean press(String what) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Dialog buttons are matched by their text first; otherwise what is taken as an id name on
		// the current screen.
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && button.getText().toString().equals(what)) {
					return button.performClick();
				}
			}
		}
		Activity shown = current();
		if (shown == null) {
			return false;
		}
		// getIdentifier returns 0 for an unknown name, which leaves view null.
		int id = shown.getResources().getIdentifier(what, "id", shown.getPackageName());
		View view = id != 0 ? shown.findViewById(id) : null;
		return view != null && view.isShown() && view.performClick();
	}

	private static String visibleIds(View view) {
		StringBuilder ids = new StringBuilder();
		// A hidden view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Only ids in the 0x7f range, the app's own resources, have entry names to print; NO_ID is
		// -1 and fails the first test.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			ids.append(" [").append(view.getResources().getResourceEntryName(view.getId())).append("]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ids.append(visibleIds(((ViewGroup) view).getChildAt(i)));
			}
		}
		return ids.toString();
	}

	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Button texts are bracketed so they stand apart from labels and can be pressed by
			// that text.
			texts.append(view instanceof Button ? " [" : " ").append(((TextView) view).getText()).append(view instanceof Button ? "]" : "");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}

	private void say(String line) {
		System.out.println(line);
		System.out.flush();
	}
}
