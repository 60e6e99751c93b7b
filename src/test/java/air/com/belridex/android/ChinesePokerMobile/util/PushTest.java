/*
 * Tests XinGe push: setting the account registers it, and a push handed to the notification
 * callback becomes an Android notification only while the game window lacks focus. So the count
 * goes to 1, stays at 1 once focus is back, and reaches 2 after focus is lost again.
 */
package air.com.belridex.android.ChinesePokerMobile.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;

import org.cocos2dx.lua.LuaSide;
import org.junit.Test;

public class PushTest extends LuaSide {

	@Test
	public void pushIsRegisteredForTheAccountAndShownOnlyWithoutFocus() {
		AndroidBridge.setXinGeAccount("1001");
		assertEquals("1001", XGPushManager.account);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		activity.onWindowFocusChanged(false);
		XGPushManager.notifactionCallback.handleNotify(new XGNotifaction(activity, "Game", "Your turn", "{\"key\":\"room\"}"));
		assertEquals(1, shadowOf(manager).size());

		activity.onWindowFocusChanged(true);
		XGPushManager.notifactionCallback.handleNotify(new XGNotifaction(activity, "Game", "Your turn", "{\"key\":\"room\"}"));
		assertEquals(1, shadowOf(manager).size());

		activity.onWindowFocusChanged(false);
		// The custom content here is not JSON, and a notification must still be shown.
		XGPushManager.notifactionCallback.handleNotify(new XGNotifaction(activity, "Game", "News", "not json"));
		assertEquals(2, shadowOf(manager).size());
	}
}
