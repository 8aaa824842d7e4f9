/*
 * Stand-in for the Cocos2d-x engine's activity. The real one runs the GL view and the Lua engine;
 * this one loads the engine's native stand-in (stubs/native/cocos2dlua.c) and shows an empty view,
 * so that the game's Java side runs as it would on top of the engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("cocos2dlua");
		Cocos2dxHelper.init(this);
		setContentView(new FrameLayout(this));
	}
}
