/*
 * Tests AndroidBridge against a launched AppActivity under Robolectric. Telephony, Wi-Fi,
 * connectivity, package manager, storage and vibrator state are set through shadows before each
 * call. Each test then checks the string AndroidBridge returns, or the value Lua received as read
 * back through lua(id).
 */
package air.com.belridex.android.ChinesePokerMobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.io.File;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LuaSide;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class AndroidBridgeTest extends LuaSide {

	/**
	 * A negative type leaves no active network at all; any other type gives a connected network
	 * with the given type and subtype.
	 */
	private void setNetwork(int type, int subType) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void linkOpensTheGameAndItsUrlWaitsForLuaOrGoesToTheCallback() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gandengyan://room/7")).setPackage(activity.getPackageName());
		assertEquals(AppActivity.class.getName(), activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		launch(link);
		assertEquals("gandengyan://room/7", AndroidBridge.getHandleOpenUrl());
		AndroidBridge.cleanHandleOpenUrl();
		assertEquals("", AndroidBridge.getHandleOpenUrl());

		// With a Lua callback id set, a URL from a new intent goes straight to that function and
		// is not kept, so getHandleOpenUrl then reads empty.
		AndroidBridge.setLuaHandleOpenUrlBack(11);
		app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("gandengyan://room/8")));
		assertEquals("gandengyan://room/8", lua(11));
		assertEquals("", AndroidBridge.getHandleOpenUrl());
		AndroidBridge.setLuaHandleOpenUrlBack(0);
	}

	@Test
	public void deviceInfoComesFromTheDeviceAndImeiFallsBackToRandomHex() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(null);
		// With no device id, getImei gives 15 random upper-case hex digits; with one, the id comes
		// back upper-cased, as the 'a' to 'A' check shows.
		assertTrue(AndroidBridge.getImei().matches("[0-9A-F]{15}"));
		shadowOf(tm).setDeviceId("35693803564380a");
		assertEquals("35693803564380A", AndroidBridge.getImei());
		shadowOf(tm).setSubscriberId("460001234567890");
		assertEquals("460001234567890", AndroidBridge.getImsi());

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:11:22:33:44:55", AndroidBridge.getMacAdd());
		assertEquals(Build.MODEL, AndroidBridge.getDeviceModel());
		assertEquals(Build.VERSION.RELEASE, AndroidBridge.getSystemVersion());
	}

	@Test
	public void networkTypeIsWifiOr4gOrOther() {
		// A Wi-Fi network is told apart by its type alone, a mobile one by its subtype (LTE gives
		// "4G"), and no network gives "OTHER".
		setNetwork(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals("WIFI", AndroidBridge.getNetwork());
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("4G", AndroidBridge.getNetwork());
		setNetwork(-1, 0);
		assertEquals("OTHER", AndroidBridge.getNetwork());
	}

	@Test
	public void networkChangeHandsLuaTheNewType() {
		// The registered receiver forwards the broadcast, and the main looper is idled so the
		// broadcast is delivered before Lua's value is read.
		AndroidBridge.registerDateTransReceiver(21);
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		activity.sendBroadcast(new Intent(AndroidBridge.CONNECTIVITY_CHANGE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Lua gets the numeric NETWORK_4G constant as a string, not the "4G" text that getNetwork
		// returns.
		assertEquals(String.valueOf(AndroidBridge.NETWORK_4G), lua(21));
	}

	@Test
	public void batteryLevelReachesLuaAsAFraction() {
		AndroidBridge.getBattery(31);
		// No scale extra is sent, so the expected "0.55" means a level of 55 is read as a
		// percentage.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 55));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0.55", lua(31));
	}

	@Test
	public void vibratesFor100Ms() {
		AndroidBridge.vibrator();
		assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void clearWebViewCacheDeletesBothDatabases() throws Exception {
		File webview = activity.getDatabasePath("webview.db");
		File cache = activity.getDatabasePath("webviewCache.db");
		webview.getParentFile().mkdirs();
		assertTrue(webview.createNewFile() && cache.createNewFile());
		AndroidBridge.clearWebViewCache();
		assertFalse(webview.exists() || cache.exists());
	}

	@Test
	public void storageIsEnoughOnlyWhenMounted() {
		// Only the mounted state changes between the two checks, so it alone turns the answer from
		// "true" to "false".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals("true", AndroidBridge.checkSDEnough());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("false", AndroidBridge.checkSDEnough());
	}

	@Test
	public void installedAppsAreListedAndTheCallbackReleased() {
		for (String name : new String[] {"com.game.a", "com.game.c"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		// Of the '|'-joined names asked about, only the installed ones come back, still joined by
		// '|', and the callback is released after its one call.
		AndroidBridge.checkAppState("com.game.a|com.game.b|com.game.c", 41);
		assertEquals("com.game.a|com.game.c", lua(41));
		assertTrue(released(41));
		assertTrue(AndroidBridge.checkOneAppState("com.game.a"));
		assertFalse(AndroidBridge.checkOneAppState("com.game.b"));
	}

	@Test
	public void openAnotherAppStartsItsAppActivity() {
		AndroidBridge.openAnotherApp("com.game.other");
		// The other app is started as an explicit component, with its package name and the
		// AppActivity class name.
		assertEquals(new ComponentName("com.game.other", "org.cocos2dx.lua.AppActivity"),
				shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void ipTypeIsV4OrV6() {
		// Only the form of the answer is checked, because the test sets no addresses on the
		// device.
		assertTrue(AndroidBridge.deviceIPType().matches("V4|V6"));
	}

	@Test
	public void landscapeIsRequestedAndTheTurnReachesLua() {
		AndroidBridge.setLanscape("1", 51);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// The qualifier makes the resources report landscape, so the configuration passed on has
		// ORIENTATION_LANDSCAPE and callback 51 gets "1".
		RuntimeEnvironment.setQualifiers("+land");
		app.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		assertEquals("1", lua(51));
		AndroidBridge.setLanscape("0", 52);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}
}
