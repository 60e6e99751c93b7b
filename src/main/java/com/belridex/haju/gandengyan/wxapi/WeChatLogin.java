/*
 * Sends a WeChat authorization request with user-info scope through the context given to
 * setContext. WXEntryActivity receives the reply and passes the code to loginListener.
 */
package com.belridex.haju.gandengyan.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WeChatLogin {
    private Context ctx = null;

    /**
     * setContext must be called first, because ctx starts as null.
     */
    public void start () {
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "acme_wechat_test";
        api.sendReq(req);
    }

    public void setContext(Context context) {
        ctx = context;
    }
}
