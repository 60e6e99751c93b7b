package org.cocos2dx.lua;

import android.content.Intent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does and reads what Lua was handed, as the Lua side would. */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaSide {
	protected ActivityController<AppActivity> app;
	protected AppActivity activity;

	@Before
	public void startGame() {
		launch(new Intent(Intent.ACTION_MAIN));
	}

	protected void launch(Intent intent) {
		app = Robolectric.buildActivity(AppActivity.class, intent).setup();
		activity = app.get();
	}

	/** The last string Lua function id was handed, or null. */
	protected static String lua(int id) {
		String got = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("callLuaFunctionWithString")) {
			if (item.msg.startsWith(id + ":")) {
				got = item.msg.substring((id + ":").length());
			}
		}
		return got;
	}

	protected static boolean released(int id) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("releaseLuaFunction")) {
			if (item.msg.equals(String.valueOf(id))) {
				return true;
			}
		}
		return false;
	}
}
