/*
 * Callbacks for a share request: success, user cancel, or failure with a message.
 */
package com.meltavex.evmenia.wxapi;

/**
 * 微信请求回调
 *
 */
public interface OnResponseListener {
    public void onSuccess();
    public void onCancel();
    public void onFail(String errorMsg);
}
