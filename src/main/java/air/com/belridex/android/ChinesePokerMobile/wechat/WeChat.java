/*
 * Lua-facing entry points for WeChat payment, login and sharing. Each call first places a listener
 * in a static slot on WXPayEntryActivity or WXEntryActivity, then starts a helper from the wxapi
 * package. When that listener fires, it passes a result string to the Lua handle and releases the
 * handle, so each handle gets one answer. Because each slot holds one listener, a second call
 * overwrites the listener set by the first.
 */
package air.com.belridex.android.ChinesePokerMobile.wechat;

import air.com.belridex.android.ChinesePokerMobile.util.AndroidBridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belridex.haju.gandengyan.wxapi.ILoginListener;
import com.belridex.haju.gandengyan.wxapi.IWechatCallBack;
import com.belridex.haju.gandengyan.wxapi.IWxPayListener;
import com.belridex.haju.gandengyan.wxapi.WXEntryActivity;
import com.belridex.haju.gandengyan.wxapi.WXPayEntryActivity;
import com.belridex.haju.gandengyan.wxapi.WeChatLogin;
import com.belridex.haju.gandengyan.wxapi.WeChatPay;
import com.belridex.haju.gandengyan.wxapi.WeChatShare;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WeChat {

	/**
	 * Does a linear scan of all installed packages for the exact name "com.tencent.mm", and
	 * returns false when the list is null.
	 */
	public static boolean isWeixinAvilible(Context context) {// 判断设备是否安装有微信
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				final String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * When WeChat is missing, Lua gets "-10" and the handle is released at once. Otherwise the
	 * result string from the pay listener is passed through unchanged.
	 */
	public static void pay(final String prepayid,
			final int luaCallbackFunction) {
		if (!WeChat.isWeixinAvilible(AndroidBridge.c2dx)) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
					luaCallbackFunction, "-10");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			return;
		}

		IWxPayListener listener = new IWxPayListener() {
			@Override
			public void call(String result) {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
						luaCallbackFunction, result);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			}
		};

		WXPayEntryActivity.payListener = listener;
		WeChatPay pay = new WeChatPay();
		pay.setContext(AndroidBridge.c2dx);
		pay.start(prepayid);
	}

	public static String _openId = "";
	public static String _token = "";

	/**
	 * Lua gets "-10" if WeChat is missing, "openid|access_token" on success, and "|" when login
	 * fails or the token reply can't be parsed.
	 */
	public static void login(final int luaCallbackFunction) {
		if (!WeChat.isWeixinAvilible(AndroidBridge.c2dx)) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
					luaCallbackFunction, "-10");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
			return;
		}
		AndroidBridge.c2dx.runOnGLThread(new Runnable() {
			public void run() {
				ILoginListener listener = new ILoginListener() {

					@Override
					public void call(Boolean success, final String info,
							final String code) {

						if (success) {

							// The blocking token request runs inside a runnable posted to the GL
							// thread.
							AndroidBridge.c2dx.runOnGLThread(new Runnable() {
								public void run() {
									Log.d("WeChat", "openid1=" + info);
									GetTokenRequest req = new GetTokenRequest(
											code);
									String result = req.request();
									try {
										// an empty body makes nextValue() throw JSONException
										JSONTokener jsontokener = new JSONTokener(
												result == null ? "" : result);
										JSONObject result_json = (JSONObject) jsontokener
												.nextValue();

										// getString throws JSONException when either key is
										// absent, as in an error reply, and that leads to the "|"
										// result.
										String access_token = result_json
												.getString("access_token");
										String openid = result_json
												.getString("openid");
										Log.d("WeChat", "openid=" + openid);
										Cocos2dxLuaJavaBridge
												.callLuaFunctionWithString(
														luaCallbackFunction,
														openid + "|"
																+ access_token);
										Cocos2dxLuaJavaBridge
												.releaseLuaFunction(luaCallbackFunction);
									} catch (JSONException e) {
										e.printStackTrace();
										Cocos2dxLuaJavaBridge
												.callLuaFunctionWithString(
														luaCallbackFunction,
														"|");
										Cocos2dxLuaJavaBridge
												.releaseLuaFunction(luaCallbackFunction);
									}

								}
							});

						} else {
							Log.d("WeChat", "openid1=" + info);
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									luaCallbackFunction, "|");
							Cocos2dxLuaJavaBridge
									.releaseLuaFunction(luaCallbackFunction);
						}
					}

				};
				WXEntryActivity.loginListener = listener;
				WeChatLogin login = new WeChatLogin();

				login.setContext(AndroidBridge.c2dx);
				login.start();
			}
		});
	}

	/**
	 * Runs on the GL thread. Lua receives "completed", "failed" or "notSupported", and the
	 * listener is installed before the support check.
	 */
	public static void shareMoments(final String shareTitle,
			final String shareDes, final String shareIcon,
			final String shareUrl, final String shareType,
			final int luaCallbackFunction) {
		AndroidBridge.c2dx.runOnGLThread(new Runnable() {
			public void run() {

				IWechatCallBack listener = new IWechatCallBack() {

					@Override
					public void call(Boolean success, Boolean isSupported) {
						if (success) {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									luaCallbackFunction, "completed");
							Cocos2dxLuaJavaBridge
									.releaseLuaFunction(luaCallbackFunction);
						} else {
							if (isSupported) {
								Cocos2dxLuaJavaBridge
										.callLuaFunctionWithString(
												luaCallbackFunction, "failed");
								Cocos2dxLuaJavaBridge
										.releaseLuaFunction(luaCallbackFunction);
							} else {
								Cocos2dxLuaJavaBridge
										.callLuaFunctionWithString(
												luaCallbackFunction,
												"notSupported");
								Cocos2dxLuaJavaBridge
										.releaseLuaFunction(luaCallbackFunction);
							}
						}
					}

				};

				WeChatShare share = new WeChatShare();

				WXEntryActivity.shareListener = listener;
				share.setContext(AndroidBridge.c2dx);
				// When sharing isn't supported, Lua is told directly and the listener is never
				// used.
				if (share.isSupported()) {
					share.shareMoments(shareTitle, shareDes, shareIcon,
							shareUrl);
				} else {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							luaCallbackFunction, "notSupported");
					Cocos2dxLuaJavaBridge
							.releaseLuaFunction(luaCallbackFunction);
				}

			}
		});
	}

	/**
	 * Runs on the calling thread, unlike shareMoments. On success Lua receives the shareType
	 * string itself; on failure it receives "-1", or "notSupported" when sharing isn't supported.
	 */
	public static void shareFriends(final String shareTitle,
			final String shareDes, final String shareIcon,
			final String shareUrl, final String shareType,
			final int luaCallbackFunction) {
		Log.d("shareFriends", "shareTitle=" + shareTitle);
		Log.d("shareFriends", "shareDes=" + shareDes);
		Log.d("shareFriends", "shareIcon=" + shareIcon);
		Log.d("shareFriends", "shareUrl=" + shareUrl);
		Log.d("shareFriends", "shareType=" + shareType);
		IWechatCallBack listener = new IWechatCallBack() {

			@Override
			public void call(Boolean success, Boolean isSupported) {
				if (success) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							luaCallbackFunction, shareType);
					Cocos2dxLuaJavaBridge
							.releaseLuaFunction(luaCallbackFunction);
				} else {
					if (isSupported) {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								luaCallbackFunction, "-1");
						Cocos2dxLuaJavaBridge
								.releaseLuaFunction(luaCallbackFunction);
					} else {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								luaCallbackFunction, "notSupported");
						Cocos2dxLuaJavaBridge
								.releaseLuaFunction(luaCallbackFunction);
					}
				}
			}

		};

		WeChatShare share = new WeChatShare();

		WXEntryActivity.shareListener = listener;
		share.setContext(AndroidBridge.c2dx);
		if (share.isSupported()) {
			share.shareFriends(shareTitle, shareDes, shareIcon, shareUrl);
		} else {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
					luaCallbackFunction, "notSupported");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
		}

	}
}
