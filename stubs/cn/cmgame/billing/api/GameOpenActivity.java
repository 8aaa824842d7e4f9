/*
 * Stand-in for Migu's opening screen. The real one plays Migu's opening and then starts the game's
 * activity, which the game declares with the CHINAMOBILE_OMS_GAME action; this one starts it at once.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent("android.intent.action.CHINAMOBILE_OMS_GAME");
		intent.addCategory("android.intent.category.CHINAMOBILE_GAMES");
		intent.setPackage(getPackageName());
		startActivity(intent);
		finish();
	}
}
