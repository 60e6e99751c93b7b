/*
 * Static methods that Lua scripts call through the Cocos2d-x bridge to read device, network and
 * storage details, vibrate, check or launch other apps, register for push notifications and change
 * screen orientation. Most methods reach the system through the shared activity in c2dx, so that
 * field must be set before they run. Asynchronous results go back to Lua through integer function
 * handles kept in static fields (NET_CHANGE_BACK, GET_BATTERY_BACK, HANDLE_CALL_BACK,
 * LAND_SCCAPE_BACK), which the broadcast receivers and the open-URL path read later. An open URL
 * that arrives before Lua has registered a handler is held in LOCAL_OPEN_URL until Lua reads or
 * clears it.
 */
package air.com.belridex.android.ChinesePokerMobile.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidBridge {
	private static String TAG = "AndroidBridge";
	/**
	 * Most methods dereference this activity without a null check, so calling them before it is
	 * assigned throws NullPointerException.
	 */
	public static Cocos2dxActivity c2dx = null;
	public static String checkOrderBackUrl = "http://order.example/";
	public static float m_battery = 1.0f;
	public static String userID = "";
	
	/**
	 * Computed once, when the class is first loaded.
	 */
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	//for net change
	public static int	NET_CHANGE_BACK = 0;
	
	/**
	 * The broadcast action that registerDateTransReceiver filters on.
	 */
	public static final String		CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	/**
	 * Codes returned by getCurrentNetType, which returns 0 for none or unknown; getNetwork turns
	 * code n into typeS[n-1].
	 */
	public static final int			NETWORK_WIFI = 1;
	public static final int			NETWORK_2G = 2;
	public static final int			NETWORK_3G = 3;
	public static final int			NETWORK_4G = 4;
	// for handle open url
	public static String	LOCAL_OPEN_URL = "";
	/**
	 * 0 means no Lua handler is registered, so setHandleOpenUrl buffers the URL instead of
	 * forwarding it.
	 */
	public static int	HANDLE_CALL_BACK = 0;
	
	// for get battery
	public static int GET_BATTERY_BACK = 0;
	/**
	 * Keeps its previous value when deviceIPType finds no qualifying address; it starts as "V4".
	 */
	public static String IPtype = "V4";
	
	// for get landscape
	public static int LAND_SCCAPE_BACK = 0;
	/**
	 * Returns "" when the service lookup throws or the subscriber id is null. A failing
	 * getSubscriberId is also caught, leaving imsi as "".
	 */
	public static String getImsi() {
		  String imsi = "";  
		  TelephonyManager telManager = null;
		  try {   
		    telManager = (TelephonyManager)c2dx.getSystemService(Context.TELEPHONY_SERVICE);
		      }   
		  catch (Exception e) {
		   e.printStackTrace();
		   return "";
		   }
		  try
		  {
		  	imsi = telManager.getSubscriberId();
			  if (imsi == null) {
			   imsi = "";
			  }
		  }
		  catch (Exception e) {
		   e.printStackTrace();
		  }
		  return imsi;
	}
	
	/**
	 * Falls back to 15 random hex digits when the device id is null, empty or "0", and each call
	 * that takes this branch draws a new value. For example, l = 255 formats as
	 * "00000000000000ff", is cut to "00000000000000f" and is returned as "00000000000000F".
	 * Negative longs still give 16 digits, because %x prints them as two's complement.
	 */
	public static String getImei() {
		TelephonyManager	tm;
		String				IMEI = null;
		tm = ((TelephonyManager) c2dx.getSystemService(Context.TELEPHONY_SERVICE));
		if (tm != null) {
			IMEI = tm.getDeviceId();
			
			if (IMEI == null || IMEI.length() == 0 || "0".equals(IMEI)) {
				Random r = new Random();
				long l = r.nextLong();
				// zero-padded so there are always at least 15 hex digits
				IMEI = String.format("%016x", l).substring(0,15);
			}
			
		}
		// IMEI is still null here only when the telephony service was unavailable.
		if (IMEI == null) {
			return "";
		}
		
		return IMEI.toUpperCase();
		
	}

	/**
	 * Returns "" when the Wi-Fi service is missing or the lookup throws; otherwise returns
	 * whatever address the current connection info reports.
	 */
	public static String getMacAdd(){
		WifiInfo info;
		WifiManager wifi;
		try {
	        wifi = (WifiManager) c2dx.getSystemService(Context.WIFI_SERVICE);
	   
	        if (wifi == null) {
	            return "";
	        }
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	    info = wifi.getConnectionInfo();
	    return info.getMacAddress();
	}

	public static String getDeviceModel(){
		return android.os.Build.MODEL; 
	}
	public static String getSystemVersion(){
		return android.os.Build.VERSION.RELEASE;
	}

	public static void vibrator() {
		Vibrator vib = (Vibrator) c2dx.getSystemService(Context.VIBRATOR_SERVICE);
		if(vib != null) {
			// Vibrates for 100 milliseconds.
			vib.vibrate(100);
		}
	}
	
	public static void clearWebViewCache() {
		System.out.println("-clearWebViewCache--");
		// Removes both databases by name from the app's private database storage.
		c2dx.deleteDatabase("webview.db");
		c2dx.deleteDatabase("webviewCache.db");
	}
	
	public static void setOrderCheckUrl(String result) {
		checkOrderBackUrl = result;
	}
	
	//XinGe push
	public static void setXinGeAccount(String uid) {
		// The runnable reads the static userID when it runs on the UI thread, not the uid
		// argument.
		userID = uid;
		c2dx.runOnUiThread(new Runnable() {
			public void run() {
				final Context context = c2dx.getApplicationContext();
				XGPushConfig.enableDebug(context, false);
				XGPushManager.registerPush(context,userID);
				// The callback shows a notification only while the activity lacks focus. The "key"
				// parsed from the custom JSON is only logged, and a parse error still lets the
				// notification show.
				XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
					@Override
					public void handleNotify(XGNotifaction xGNotifaction) {
						if(context != null && c2dx.hasFocus == false)
						{
							String key = null;
							String customContent = xGNotifaction.getCustomContent();
							System.out.println("customContent--->" + customContent);
							if (customContent != null && customContent.length() != 0) {
								try {
									JSONObject obj = new JSONObject(customContent);
									if (!obj.isNull("key")) {
										key = obj.getString("key");
										System.out.println("value--->" + key);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							xGNotifaction.doNotify();
						}
					}
				});
			}
		});
		
	}
	
	/**
	 * Maps the active network to the NETWORK_* codes. It returns 0 when there is no active
	 * network, for non-Wi-Fi, non-mobile types and for mobile subtypes not listed; for example, a
	 * mobile HSPA connection gives 3.
	 */
	public static int getCurrentNetType(Context context) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			netType = 0;
		} else {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = NETWORK_WIFI;
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				int nSubType = networkInfo.getSubtype();
				if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
					netType = NETWORK_4G;
				} else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
						|| nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
						|| nSubType == TelephonyManager.NETWORK_TYPE_HSPA
						|| nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
						|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					netType = NETWORK_3G;
				} else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
						|| nSubType == TelephonyManager.NETWORK_TYPE_EDGE
						|| nSubType == TelephonyManager.NETWORK_TYPE_GPRS) {
					netType = NETWORK_2G;
				}
			}
		}
		
		return netType;
	}
	
	public static String getNetwork() {
		
		String [] typeS = {"WIFI","2G","3G","4G"};
		String result = "OTHER";
		int current = getCurrentNetType(c2dx);
		// Only codes 1 to 4 index typeS, so 0 becomes "OTHER" and 4 gives typeS[3], "4G".
		if (current > 0 && current < 5) {
			result = typeS[current -1];
		}
		return result;
	}
    
	/**
	 * Returns the text "true" only when both BelridexUtil checks pass, and "false" otherwise.
	 */
	public static String checkSDEnough() {
		boolean bres;
		if (BelridexUtil.isSDCardPresent() && BelridexUtil.isExternalStorageEnough()) {
			bres = true;
		}else {
			bres = false;
		}
		return  bres?"true":"false";
	}
	
	
	/**
	 * Each call registers a further NetChangeReceiver instance with priority 1000. The Lua handle
	 * is stored after registration.
	 */
	public static void registerDateTransReceiver(int luaback) {
		Log.i(TAG, "register receiver android.net.conn.CONNECTIVITY_CHANGE");
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		filter.setPriority(1000);
		c2dx.registerReceiver(new NetChangeReceiver(), filter);
		NET_CHANGE_BACK = luaback;
	}
	
	/**
	 * With a Lua handler registered the URL goes straight to Lua; otherwise only the latest URL is
	 * kept for getHandleOpenUrl.
	 */
	public static void setHandleOpenUrl(String url)
	{
		if(HANDLE_CALL_BACK > 0)
		{
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(HANDLE_CALL_BACK, url);
		}
		else
		{
			LOCAL_OPEN_URL = url;
		}
	}
	
	public static String getHandleOpenUrl()
	{
		return LOCAL_OPEN_URL;
	}
	
	public static void cleanHandleOpenUrl()
	{
		LOCAL_OPEN_URL = "";
	}
	/**
	 * Replaces any earlier handle without releasing it here. Passing 0 turns forwarding off, so
	 * later URLs are buffered.
	 */
	public static void setLuaHandleOpenUrlBack(int callback)
	{
		if(HANDLE_CALL_BACK > 0)
		{
			HANDLE_CALL_BACK = 0;
		}
		
		HANDLE_CALL_BACK = callback;
	}
	
	/**
	 * info is a "|"-separated list of package names. The installed ones are joined with "|" in
	 * input order, so "a|b|c" with a and c installed gives "a|c", and none installed gives "". The
	 * handle is released after one call.
	 */
	public static void checkAppState(String info, int callback)
	{
		String[] temp = info.split("\\|"); 
		String res = "";
		PackageInfo packageInfo = null;
		// Shares the static mPackageManager field with checkOneAppState.
		mPackageManager = c2dx.getPackageManager();
		for(int i = 0; i < temp.length; i++)
		{
			String tempStr = temp[i];
			try {
				packageInfo = mPackageManager.getPackageInfo(tempStr, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				e.printStackTrace();
			}
			
			if(packageInfo != null)
			{
				if(res.equals(""))
					res = tempStr;
				else
					res = res + "|" + tempStr;
			}
		}
		
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, res);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
	}
	
	private static PackageManager mPackageManager;
	/**
	 * True when the package manager finds the package name, and false when it throws
	 * NameNotFoundException.
	 */
	public static boolean checkOneAppState(String info)
	{
		PackageInfo packageInfo = null;
		try {
			mPackageManager = c2dx.getPackageManager();
			packageInfo = mPackageManager.getPackageInfo(info, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo != null;
	}
	
	/**
	 * Starts a fixed activity class inside the given package. startActivity throws
	 * ActivityNotFoundException if that component doesn't exist, and this method doesn't catch it.
	 */
	public static void openAnotherApp(String info)
	{
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		ComponentName cn = new ComponentName(info, "org.cocos2dx.lua.AppActivity");
		intent.setComponent(cn);
		c2dx.startActivity(intent);
	}
	
	/**
	 * At most one battery receiver is kept: getBattery unregisters the previous one before
	 * registering a new one, so repeated calls don't stack.
	 */
	private static BatteryReceiver batteryReceiver = null;
	public static void getBattery(int luaback) {
		IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		Context app = c2dx.getApplicationContext();
		if (batteryReceiver != null) {
			app.unregisterReceiver(batteryReceiver);
		}
		batteryReceiver = new BatteryReceiver();
		app.registerReceiver(batteryReceiver, intentFilter);
		GET_BATTERY_BACK = luaback;
	}
	
	public static String deviceIPType() {
		String hostIp = null;
		try
        {
	        Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
	        InetAddress ia = null;
	        interfaces:
	        while (nis.hasMoreElements())
	        {
	            NetworkInterface ni = nis.nextElement();
	            Enumeration<InetAddress> ias = ni.getInetAddresses();
	            while (ias.hasMoreElements())
	            {
	                ia = ias.nextElement();
	                if (ia instanceof Inet6Address)
	                {
	                	String ip1 = ia.getHostAddress();
						if("::1%1".equals(ip1))
						{
							continue;
						}
						// The length guard keeps substring from throwing on short strings;
						// fe80-prefixed addresses are link-local and are skipped.
						if (ip1.length() >= 4
								&& !ip1.substring(0, 4).equals("fe80")) {
							IPtype = "V6";
							break interfaces;
						} else {
							Log.i(TAG, "ip1=" + ip1);
							continue;
						}
	                	
	                }
	                String ip = ia.getHostAddress();
	                // skip the loopback address 127.0.0.1
					if("127.0.0.1".equals(ip))
					{
						continue;
					}
	                hostIp = ia.getHostAddress();  
	                IPtype = "V4";
	                break interfaces;
	            }
	        }
        }
        catch (SocketException e)
        {
        	Log.i(TAG, "SocketException");
            e.printStackTrace();
        }
        Log.i(TAG, "hostIp= " + hostIp);
        return IPtype;
	}
	
	/**
	 * "1" selects landscape; any other value, null included, selects portrait. The handle is only
	 * stored here, not called.
	 */
	public static void setLanscape(String value, int luaback) {
		LAND_SCCAPE_BACK = luaback;
		if("1".equals(value)) {
			c2dx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			c2dx.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
