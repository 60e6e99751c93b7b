// Stand-in for the XinGe push SDK's manager: it keeps the registered account and the notification
// callback, where the push server's side reads them and hands pushes in as XGNotifaction.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
	public static String account = null;
	public static XGPushNotifactionCallback notifactionCallback = null;

	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
	}

	public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
		notifactionCallback = callback;
	}
}
