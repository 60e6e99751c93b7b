/*
 * Tests WeChat login, pay and sharing from the WeChat app's side. The test installs a package
 * named com.tencent.mm with a chosen version code, reads the last request WXAPIFactory recorded,
 * and answers by starting the entry activities with error-code extras. Login also goes through a
 * local token server. Every result reaches Lua as a string read through lua(id).
 */
package air.com.belridex.android.ChinesePokerMobile.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.belridex.haju.gandengyan.wxapi.Util;
import com.belridex.haju.gandengyan.wxapi.WXEntryActivity;
import com.belridex.haju.gandengyan.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.cocos2dx.lua.LuaSide;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import weixin.api.TokenServer;

public class WeChatTest extends LuaSide {
	/**
	 * The lowest WeChat API level that counts as supported, the same value WeChatShare uses;
	 * SUPPORTED - 1 makes WeChat too old.
	 */
	private static final int SUPPORTED = 0x21020001;
	private TokenServer tokenServer;

	private void installWeChat(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.versionCode = versionCode;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** The WeChat app answers by starting the game's entry activity. */
	private void weChatAnswers(Class<? extends Activity> entry, Intent answer) {
		Robolectric.buildActivity(entry, answer).setup();
	}

	private static Intent answer(int errCode) {
		return new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
	}

	/**
	 * The token server holds an open port, so it is stopped after every test that started one.
	 */
	@After
	public void stopTokenServer() {
		if (tokenServer != null) {
			tokenServer.stop();
		}
	}

	@Test
	public void payNeedsWeChatSendsASignedRequestAndHandsLuaTheAnswer() throws Exception {
		WeChat.pay("wx201", 80);
		assertEquals("-10", lua(80));

		installWeChat(SUPPORTED);
		WeChat.pay("wx202", 81);
		PayReq req = (PayReq) WXAPIFactory.sentReq;
		assertEquals("wx202", req.prepayId);
		// The signature is rebuilt here from the sent fields in sorted key order, so a change to
		// the signed fields or their order in Util fails this check.
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Util.API_KEY;
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
		assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);
		weChatAnswers(WXPayEntryActivity.class, answer(0));
		assertEquals("0", lua(81));

		// A cancelled or failed pay passes its raw error code, e.g. -2 gives "-2", and the
		// callback is released after the answer.
		WeChat.pay("wx203", 82);
		weChatAnswers(WXPayEntryActivity.class, answer(-2));
		assertEquals("-2", lua(82));
		assertTrue(released(82));
	}

	@Test
	public void loginTurnsTheAuthCodeIntoOpenIdAndToken() throws Exception {
		WeChat.login(60);
		assertEquals("-10", lua(60));

		installWeChat(SUPPORTED);
		tokenServer = new TokenServer();
		// Pointing the token request at the local server lets the code from the login answer be
		// exchanged for an openid and a token.
		GetTokenRequest.apiBaseUrl = tokenServer.baseUrl();
		WeChat.login(61);
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.sentReq).scope);
		weChatAnswers(WXEntryActivity.class, answer(0).putExtra(WXAPIFactory.EXTRA_CODE, "code61"));
		assertEquals("code61", tokenServer.lastCode);
		// A good login gives two non-empty parts joined by '|'. An error code or an empty code
		// gives "|", with both parts empty.
		assertTrue(lua(61).matches("[^|]+\\|[^|]+"));

		WeChat.login(62);
		weChatAnswers(WXEntryActivity.class, answer(-4));
		assertEquals("|", lua(62));

		WeChat.login(63);
		weChatAnswers(WXEntryActivity.class, answer(0).putExtra(WXAPIFactory.EXTRA_CODE, ""));
		assertEquals("|", lua(63));

		// With WeChat too old, Lua gets "|" along with a "Not supported" toast; the answer intent
		// carries no error code, so it delivers no response.
		installWeChat(SUPPORTED - 1);
		WeChat.login(64);
		weChatAnswers(WXEntryActivity.class, new Intent());
		assertEquals("|", lua(64));
		assertEquals("Not supported", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareMomentsReportsCompletedFailedOrNotSupported() {
		installWeChat(SUPPORTED);
		// The share's answer has to reach the share callback even while this login is still
		// waiting.
		WeChat.login(69); // abandoned: WeChat never answers it
		WeChat.shareMoments("Title", "Come play", null, "http://game.example/", "1", 70);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("http://game.example/", req.message.mediaObject.webpageUrl);
		weChatAnswers(WXEntryActivity.class, answer(0));
		assertEquals("completed", lua(70));

		WeChat.shareMoments("Title", "Come play", null, "http://game.example/", "1", 71);
		weChatAnswers(WXEntryActivity.class, answer(-2));
		assertEquals("failed", lua(71));

		installWeChat(SUPPORTED - 1);
		// With WeChat too old, the share answers "notSupported" at once, without waiting for
		// WeChat.
		WeChat.shareMoments("Title", "Come play", null, "http://game.example/", "1", 72);
		assertEquals("notSupported", lua(72));
	}

	@Test
	public void shareFriendsReportsTheShareTypeMinusOneOrNotSupported() {
		installWeChat(SUPPORTED);
		// A chat share gives Lua the share type "2" on success and "-1" on failure, while Moments
		// gives words instead.
		WeChat.shareFriends("Title", "Come play", null, "http://game.example/", "2", 90);
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.sentReq).scene);
		weChatAnswers(WXEntryActivity.class, answer(0));
		assertEquals("2", lua(90));

		WeChat.shareFriends("Title", "Come play", null, "http://game.example/", "2", 91);
		weChatAnswers(WXEntryActivity.class, answer(-2));
		assertEquals("-1", lua(91));

		installWeChat(SUPPORTED - 1);
		WeChat.shareFriends("Title", "Come play", null, "http://game.example/", "2", 92);
		assertEquals("notSupported", lua(92));
	}

	@Test
	public void refreshBroadcastRegistersTheAppAgain() {
		// Cleared first, so the check shows that the broadcast itself registered the app id again.
		WXAPIFactory.registeredAppId = null;
		activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(activity.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
	}
}
