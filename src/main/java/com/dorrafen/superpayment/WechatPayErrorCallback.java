/*
 * Turns the LoadingCallback show and dismiss calls into showing and hiding one LoadingDialog2.
 * Both check isShowing first, and show also does nothing once SuperPaymentPlugin.exited is true.
 */
package com.dorrafen.superpayment;

import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.loading.LoadingDialog2;

/**
 * Loading dialog shown while the WeChat order is created.
 */
final class WechatPayErrorCallback implements LoadingCallback {

    final LoadingDialog2 dialog;

    WechatPayErrorCallback(final LoadingDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void show() {
        if (!SuperPaymentPlugin.exited && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
