/*
 * Receives the Tencent SDK's result callbacks and shows the outcome as a toast: the response's
 * string form on completion, the error message on failure, and nothing on cancel.
 */
package com.meltavex.evmenia.qqapi;

import android.content.Context;

import com.meltavex.evmenia.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareUiListener implements IUiListener {
    private Context mContext;

    public QQShareUiListener(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object response) {
        ToastUtil.show(mContext.getApplicationContext(), response.toString());
    }

    @Override
    public void onError(UiError error) {
        ToastUtil.show(mContext.getApplicationContext(), error.errorMessage);
    }
}
