/*
 * Turns battery-changed broadcasts into a 0–1 fraction and passes it as text to the Lua handle
 * AndroidBridge.GET_BATTERY_BACK on the GL thread, doing nothing while that handle is 0.
 */
package air.com.belridex.android.ChinesePokerMobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class BatteryReceiver extends BroadcastReceiver  {
	
	private static String TAG = "BatteryReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// The cast happens before the division, so level 57 gives 0.57 rather than 0. A
			// missing level extra gives 0.0.
			final float m_battery = (float)intent.getIntExtra("level", 0)/100;
			if (AndroidBridge.GET_BATTERY_BACK > 0) {
				AndroidBridge.c2dx.runOnGLThread(new Runnable() {
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AndroidBridge.GET_BATTERY_BACK, String.valueOf(m_battery));
                  }
            });
			}
		}
	}

}
