package com.belridex.haju.gandengyan.wxapi;

public interface IWechatCallBack {
    /**
     * success follows errCode 0; isSupported is passed as true either way.
     */
    void call(final Boolean success, final Boolean isSupported);
}
