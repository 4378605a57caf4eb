/*
 * Answers FastPayResultDialog for one pay result. Either button closes the dialog, and only
 * continue passes the held result on to the presenter's handleResult, which caches it and reports
 * success. After cancel, nothing more reaches the presenter's callbacks.
 */
package com.dorrafen.presenter;

import com.dorrafen.dialog.FastPayResultDialog;
import com.dorrafen.dialog.PayResultDialogCallback;
import com.dorrafen.superpayment.model.FastPaySDKPayResult;

/**
 * Some trades are already paid: continue hands the rest to the chosen app, cancel stops.
 */
class FastPayDialogListener implements PayResultDialogCallback {
    final FastPayResultCallback callback;
    final FastPayResultDialog dialog;
    final FastPaySDKPayResult result;

    FastPayDialogListener(FastPayResultCallback callback, FastPayResultDialog dialog, FastPaySDKPayResult result) {
        this.callback = callback;
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onContinue() {
        dialog.dismiss();
        callback.presenter.handleResult(result);
    }
}
