/*
 * Sends a WeChat payment request that Util.genPayReq builds from a prepay id. It uses the context
 * given to setContext, which must be called first.
 */
package com.belridex.haju.gandengyan.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */

public class WeChatPay {
    private Context ctx = null;

    /**
     * 设置上下文
     */
    public void setContext(Context context) {
        ctx = context;
    }

    public void start (String prepayId) {
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(Util.genPayReq(prepayId));
    }
}
