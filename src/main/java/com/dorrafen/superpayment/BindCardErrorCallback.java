package com.dorrafen.superpayment;

import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.loading.LoadingDialog2;

/**
 * Loading dialog shown while the user is queried before the bound-card list opens.
 */
final class BindCardErrorCallback implements LoadingCallback {

    final LoadingDialog2 dialog;

    BindCardErrorCallback(final LoadingDialog2 dialog) {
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
