/*
 * Exercises the push, feedback and download features. It fakes the app's ":push" process to get
 * the PushAgent the application sets up there, then feeds it notification messages and clicks.
 * SoulService is run on the intents those clicks produce. A local MakerServer serves the
 * downloads, and assertions read started activities and services, notifications and logs.
 */
package com.privivex.umengpush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.ixderia.bubbletwo.R;
import com.privivex.ipay.SoulPay;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.cocos2dx.exten.SGAppUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.MakerServer;
import start.Host;
import support.Game;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private MakerServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** MyApplication as it starts in the push process. */
	private PushAgent pushProcess() {
		// Reports the current pid as the ":push" process, so the application's onCreate runs as it
		// would in that process.
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(
				new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
		app.onCreate();
		return PushAgent.getInstance(app);
	}

	private void intoGame() throws Exception {
		Game.launch(Host.CHINA_MOBILE);
		server = new MakerServer(null, Files.createTempDirectory("files").toFile());
		SGAppUtils.command("intoGame", null);
		Game.until(() -> SoulPay.getActivity() != null);
	}

	private Intent clickDownload(String appName, String url) {
		UMessage msg = new UMessage();
		msg.after_open = "go_custom";
		msg.custom = "download";
		msg.extra = Collections.singletonMap(appName, url);
		// Runs the click handler and returns the service intent it started, or null if it started
		// none.
		pushProcess().getNotificationClickHandler().handleMessage(app, msg);
		return shadowOf(app).getNextStartedService();
	}

	private Notification notification(int id) {
		// Notifications are read from the manager that SoulService holds.
		return shadowOf(SoulService.notificationManager).getNotification(id);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void feedbackOpensWithTheContact() throws Exception {
		Game.launch(Host.CHINA_MOBILE);
		// The feedback screen gets a contact map holding the text passed to FeedBack and the
		// device IMEI.
		SGAppUtils.command("FeedBack", "hello");
		Game.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals("com.umeng.fb.ConversationActivity", screen.getComponent().getClassName());
		Map<String, String> contact = (Map<String, String>) screen.getSerializableExtra("contact");
		assertEquals("hello", contact.get("pop"));
		assertEquals("866000000000001", contact.get("imei"));
	}

	@Test
	public void notifySwitchesPushOffAndOn() throws Exception {
		Game.launch(Host.CHINA_MOBILE);
		SGAppUtils.command("setNotify", "off");
		// setNotify takes effect at once, with no waiting.
		assertFalse(PushAgent.getInstance(app).isEnabled());
		SGAppUtils.command("setNotify", "on");
		assertTrue(PushAgent.getInstance(app).isEnabled());
	}

	@Test
	public void builderOneGetsTheCustomLayoutOthersTheDefault() throws Exception {
		Game.launch(Host.CHINA_MOBILE);
		UMessage msg = new UMessage();
		msg.builder_id = 1;
		msg.title = "Sale";
		msg.text = "Gems half price";
		Notification custom = pushProcess().getMessageHandler().getNotification(app, msg);
		// builder_id 1 uses the privivex_notification layout; builder_id 0 falls back to the
		// standard notification, with the title in its extras.
		assertEquals(R.layout.privivex_notification, custom.contentView.getLayoutId());
		assertNotNull(custom.getSmallIcon());

		msg.builder_id = 0;
		Notification plain = PushAgent.getInstance(app).getMessageHandler().getNotification(app, msg);
		assertEquals("Sale", plain.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void downloadClickDownloadsTheApkAndInstallsIt() throws Exception {
		intoGame();
		byte[] apk = new byte[20000];
		// 20000 bytes starting with 'P', compared byte for byte after install.
		apk[0] = 'P';
		File files = Files.createTempDirectory("apks").toFile();
		Files.write(new File(files, "bubble.apk").toPath(), apk);
		// Restarted so that the server serves the directory holding the APK.
		server.stop();
		server = new MakerServer(null, files);

		Intent start = clickDownload("Bubble", "http://127.0.0.1:" + MakerServer.PORT + "/bubble.apk");
		// No app labelled "Bubble" is installed, so the click asks for a download.
		assertEquals(SoulService.ACTION_DOWNLOAD, start.getIntExtra("action", 0));
		Robolectric.buildService(SoulService.class, start).create().startCommand(0, 1);
		// Notification 0 shows the download layout while the file is fetched.
		assertEquals(R.layout.privivex_download, notification(0).contentView.getLayoutId());

		Game.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer must equal the served bytes.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void failedDownloadIsRetriedWhenTheNotificationIsClicked() throws Exception {
		intoGame();
		String url = "http://127.0.0.1:" + MakerServer.PORT + "/missing.apk";
		Robolectric.buildService(SoulService.class, clickDownload("Bubble", url)).create().startCommand(0, 1);
		// Waits until the failure notification gets a content intent.
		Game.until(() -> notification(0).contentIntent != null);
		long later = System.currentTimeMillis() + 500;
		// Waiting half a second more shows there is no automatic retry: the file was requested
		// once.
		Game.until(() -> System.currentTimeMillis() > later);
		assertEquals(1, server.requests.stream().filter(request -> request.contains("missing.apk")).count());
		// The notification's intent restarts the download with the same URL.
		Intent retry = shadowOf(notification(0).contentIntent).getSavedIntent();
		assertEquals(SoulService.ACTION_DOWNLOAD, retry.getIntExtra("action", 0));
		assertEquals(url, retry.getStringExtra("download_url"));
	}

	@Test
	public void clickForAnInstalledAppOffersToRunIt() throws Exception {
		intoGame();
		ComponentName main = new ComponentName("com.example.bubble", "com.example.bubble.Main");
		// A launcher activity labelled "Bubble" lets the label lookup find an installed app.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = "Bubble";
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

		Intent start = clickDownload("Bubble", "http://127.0.0.1:" + MakerServer.PORT + "/bubble.apk");
		// An installed app turns the click into a run action with the privivex_runapk layout,
		// which opens that app's main activity.
		assertEquals(SoulService.ACTION_RUN, start.getIntExtra("action", 0));
		Robolectric.buildService(SoulService.class, start).create().startCommand(0, 1);
		Notification run = notification(0);
		assertEquals(R.layout.privivex_runapk, run.contentView.getLayoutId());
		assertEquals(main, shadowOf(run.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void statusIsUpdatedWhenTheRegistrationChanges() throws Exception {
		intoGame();
		PushAgent agent = pushProcess();
		// Disabling should log the new status with registration still true; the test polls the log
		// for that line.
		agent.disable();
		Game.until(() -> ShadowLog.getLogsForTag(MyUmengPush.class.getName()).stream()
				.anyMatch(item -> item.msg.equals("updateStatus:enabled:false  isRegistered:true")));
		assertNotNull(agent.getRegistrationId());
	}
}
