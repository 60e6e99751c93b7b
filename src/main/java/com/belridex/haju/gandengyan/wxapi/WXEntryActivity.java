/*
 * Receives WeChat SDK callbacks in an activity and hands each result to a static listener that
 * callers set before sending a request. onCreate builds an API handle and passes the launching
 * intent to it, which delivers any response to onResp. The listeners are static, so all instances
 * share them.
 */
package com.belridex.haju.gandengyan.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api = null;
    /**
     * Minimum value of getWXAppSupportAPI that onCreate accepts; a lower installed client is
     * rejected.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Set before the login request goes out; it is cleared after one call, so each login reports
     * once.
     */
    public static ILoginListener loginListener = null;
    public static IWechatCallBack shareListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

        // This runs after handleIntent, so a response may already have cleared the listener;
        // otherwise a pending login fails with empty strings and is cleared.
        if (api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            Toast.makeText(this, "Not supported", Toast.LENGTH_LONG).show();
            if (loginListener != null) {
                loginListener.call(false, "", "");
                loginListener = null;
            }
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A login response goes to loginListener, which is then cleared; any other response goes
        // to shareListener, which stays set for later responses.
        if (loginListener != null && baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == 0) {
                String code = ((SendAuth.Resp) baseResp).code;
                loginListener.call(true, "", code);
            } else {
                loginListener.call(false, "", "");
            }
            loginListener = null;
        } else if (shareListener != null) {
            if (baseResp.errCode == 0) {
                shareListener.call(true, true);
            } else {
                shareListener.call(false, true);
            }
        }
        // The activity closes after every response, even when neither listener was set.
        finish();
    }
}
