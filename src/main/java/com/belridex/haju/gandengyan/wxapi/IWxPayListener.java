/*
 * Callback that reports the outcome of a WeChat payment as one string.
 */
package com.belridex.haju.gandengyan.wxapi;

/**
 * 微信支付回调接口
 */
public interface IWxPayListener {
    void call(final String code);
}
