/*
 * Receives WeChat's answer to a pay request. onCreate hands the launching intent to the WeChat
 * API, which calls onResp; the error code goes once, as a string, to the static payListener, and
 * the activity then closes.
 */
package com.belridex.haju.gandengyan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api = null;
    public static IWxPayListener payListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (payListener != null) {
            payListener.call(String.valueOf(baseResp.errCode));
            // Clearing the listener means a later answer reaches nobody unless a listener is set
            // again.
            payListener = null;
        }
        finish();
    }
}
