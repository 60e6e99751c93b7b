/*
 * Builds a signed WeChat Pay request for a prepay id from the fixed app and merchant ids, a random
 * nonce and the current time in seconds, then adds an MD5 signature over those fields.
 */
package com.belridex.haju.gandengyan.wxapi;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付请求
 */
public class Util {
    /**
     * The same app id string is written out again in WXPayEntryActivity and WeChatShare, so
     * changing it here alone leaves those two as they are.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
    /**
     * API_KEY only goes into the signature string and is never set on the request.
     */
    public static final String API_KEY = "YOUR_WECHAT_API_KEY";

    /**
     * A pay request for prepayId, signed as WeChat Pay asks: upper-case hex MD5 of the fields as
     * key=value sorted by key, joined by &, with &key=API_KEY appended.
     */
    public static PayReq genPayReq(String prepayId) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // A random 128-bit number written in lower-case hex without leading zeros, so the nonce
        // has at most 32 characters and can be shorter.
        req.nonceStr = new BigInteger(128, new SecureRandom()).toString(16);
        // Whole Unix seconds, e.g. 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // TreeMap orders the keys as Strings, which gives appid, noncestr, package, partnerid,
        // prepayid, timestamp whatever order they are put in.
        Map<String, String> fields = new TreeMap<String, String>();
        fields.put("appid", req.appId);
        fields.put("noncestr", req.nonceStr);
        fields.put("package", req.packageValue);
        fields.put("partnerid", req.partnerId);
        fields.put("prepayid", req.prepayId);
        fields.put("timestamp", req.timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            sb.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        // Each field already ends with '&', so the key follows without a doubled separator.
        sb.append("key=").append(API_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as unsigned, and %032X pads to 32 upper-case hex digits,
            // so a digest that starts with zero bytes keeps its full length.
            req.sign = String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return req;
    }
}
