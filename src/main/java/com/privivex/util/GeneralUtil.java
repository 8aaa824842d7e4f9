/*
 * Resolves resource ids by name, finds installed launcher apps by their visible label, and hands
 * an APK file to the system installer. The resource lookups use the context passed in. App lookup
 * and install use the application stored by init, so init must run first; before that, lookups
 * report the app as not installed and return empty names.
 */
package com.privivex.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;

/**
 * @info 资源id、已安装应用与APK安装
 */
public class GeneralUtil {

	/**
	 * Set only by init; the context parameters of the id methods shadow it and never read it.
	 */
	private static Context context = null;

	public static void init(Application app) {
		context = app;
	}

	// 找不到资源或context为空时返回0
	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists in this
	 * package, which matches the 0 returned for null input.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		if (context == null || name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 按应用名称查找已安装应用的启动界面
	 */
	private static ResolveInfo findApp(String name) {
		if (context == null || name == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Scans every activity that answers MAIN plus LAUNCHER and compares its loaded label
		// exactly; when two apps share a label, the first in query order wins.
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			if (name.equals(info.loadLabel(pm).toString())) {
				return info;
			}
		}
		return null;
	}

	public static boolean isInstall(String name) {
		return findApp(name) != null;
	}

	public static String getApkPackname(String name) {
		ResolveInfo info = findApp(name);
		// An unknown app yields "" rather than null.
		return info == null ? "" : info.activityInfo.packageName;
	}

	public static String getApkActivityName(String name) {
		ResolveInfo info = findApp(name);
		return info == null ? "" : info.activityInfo.name;
	}

	public static void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
