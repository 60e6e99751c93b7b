package com.belridex.haju.gandengyan.wxapi;

public interface IWechatCallBack {
    /**
     * result follows errCode 0; shared is passed as true either way.
     */
    void call(final Boolean result, final Boolean shared);
}
