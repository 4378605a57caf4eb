package com.dorrafen.superpayment;

import android.app.Activity;

import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.loading.LoadingDialog2;

/**
 * Loading dialog shown on the caller's activity while the quick-pay flow loads the trade, the user and the cards.
 */
final class TradeFlowErrorCallback implements LoadingCallback {

    final Activity activity;
    final LoadingDialog2 dialog;

    TradeFlowErrorCallback(final Activity activity, final LoadingDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void show() {
        if (!SuperPaymentPlugin.exited && !activity.isFinishing() && !dialog.isShowing()) {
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
