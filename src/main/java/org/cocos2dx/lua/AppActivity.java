/*
 * The game's main activity. It stores itself in AndroidBridge.c2dx so other code can reach its GL
 * thread, passes any URL the game is opened or reopened with to AndroidBridge, and tells Lua "1"
 * or "0" when the orientation turns.
 */
package org.cocos2dx.lua;

import air.com.belridex.android.ChinesePokerMobile.util.AndroidBridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidBridge.c2dx = this;
		handleOpenUrl(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A link that arrives while the activity is already running comes here, because onCreate
		// is not called again.
		handleOpenUrl(intent);
	}

	private void handleOpenUrl(Intent intent) {
		if (intent.getData() != null) {
			AndroidBridge.setHandleOpenUrl(intent.getDataString());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (AndroidBridge.LAND_SCCAPE_BACK > 0) {
			final String landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0";
			runOnGLThread(new Runnable() {
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AndroidBridge.LAND_SCCAPE_BACK, landscape);
				}
			});
		}
	}
}
