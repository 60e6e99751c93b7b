// Stand-in for the XinGe push SDK's callback for a push that has arrived.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
	void handleNotify(XGNotifaction notifaction);
}
