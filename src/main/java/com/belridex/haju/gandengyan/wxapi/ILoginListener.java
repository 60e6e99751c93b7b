/*
 * Callback that receives the outcome and authorization code of a WeChat login.
 */
package com.belridex.haju.gandengyan.wxapi;

/**
 * 微信登录回调接口
 */
public interface ILoginListener {
    void call(final Boolean success, final String info, final String code);
}
