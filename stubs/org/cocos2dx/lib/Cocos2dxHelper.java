/*
 * Stand-in for the Cocos2d-x engine's helper. Integers are kept in the engine's preferences file,
 * where its Lua side reads them back; the writable path is the app's files folder. There is no GL
 * thread here, so runOnGLThread runs the task at once. toLua is where the native stand-in hands on
 * each call that the game sends into Lua: it is logged and kept in luaCalls.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxHelper {
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";
	public static final List<String> luaCalls = Collections.synchronizedList(new ArrayList<String>());
	private static Context sContext = null;

	static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static void runOnGLThread(Runnable runnable) {
		runnable.run();
	}

	public static void setIntegerForKey(String key, int value) {
		sContext.getSharedPreferences(PREFS_NAME, 0).edit().putInt(key, value).commit();
	}

	public static String getCocos2dxWritablePath() {
		return sContext.getFilesDir().getAbsolutePath();
	}

	public static void toLua(String call, String first, String second) {
		String line = call + " " + first + " " + second;
		Log.i("Lua", line);
		luaCalls.add(line);
	}
}
