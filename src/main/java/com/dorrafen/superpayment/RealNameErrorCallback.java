/*
 * Turns LoadingCallback show and dismiss calls into showing and hiding one LoadingDialog2. Show
 * does nothing once SuperPaymentPlugin.exited is set or while the dialog is up. Dismiss acts only
 * on a dialog that is showing.
 */
package com.dorrafen.superpayment;

import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.loading.LoadingDialog2;

/**
 * Loading dialog shown while the user is queried before real-name verification opens.
 */
final class RealNameErrorCallback implements LoadingCallback {

    final LoadingDialog2 dialog;

    RealNameErrorCallback(final LoadingDialog2 dialog) {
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
