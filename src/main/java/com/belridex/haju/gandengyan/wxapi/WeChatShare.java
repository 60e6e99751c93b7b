/*
 * Shares a web page link to WeChat Moments or to a chat, and tells whether the installed WeChat is
 * recent enough. setContext has to come first, because every method builds its API object from the
 * stored context. share registers the app id, builds the message with an optional thumbnail and
 * sends it without waiting for an answer.
 */
package com.belridex.haju.gandengyan.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 */
public class WeChatShare {
    /**
     * isSupported counts WeChat as supported only when its reported API level is at or above this
     * value.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private static final int THUMB_SIZE = 150;
    private Context ctx = null;

    public void setContext(Context context) {
        ctx = context;
    }

    public boolean isSupported() {
        return WXAPIFactory.createWXAPI(ctx, null).getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }

    public void shareMoments(String title, String description, String icon, String url) {
        share(title, description, icon, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareFriends(String title, String description, String icon, String url) {
        share(title, description, icon, url, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The result arrives later through WXEntryActivity.onResp.
     */
    private void share(String title, String description, String icon, String url, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A null path, or a file that cannot be decoded, gives no thumbnail, and the message is
        // sent without one.
        Bitmap bmp = icon == null ? null : BitmapFactory.decodeFile(icon);
        if (bmp != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The image is stretched to 150 by 150 without keeping its aspect ratio, then stored
            // as JPEG at quality 85.
            Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
            msg.thumbData = out.toByteArray();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
