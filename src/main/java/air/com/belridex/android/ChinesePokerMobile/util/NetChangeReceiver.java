/*
 * Passes connectivity changes on to Lua. For a matching broadcast it reads the current network
 * type and, when a callback id above zero is set, sends that type as a decimal string on the GL
 * thread.
 */
package air.com.belridex.android.ChinesePokerMobile.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class NetChangeReceiver extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AndroidBridge.CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
			// The type is read once and captured, so the Runnable sends the value seen when the
			// broadcast arrived.
			final int netType = AndroidBridge.getCurrentNetType(context);
			if (AndroidBridge.NET_CHANGE_BACK > 0) {
				AndroidBridge.c2dx.runOnGLThread(new Runnable() {
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AndroidBridge.NET_CHANGE_BACK, String.valueOf(netType));
					}
				});
			}
		}
	}
}
