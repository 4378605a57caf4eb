/*
 * Shows and hides the one LoadingDialog2 that is created with this callback.
 */
package com.dorrafen.callback;

import android.content.Context;

import com.dorrafen.loading.LoadingDialog2;

/**
 * Loading indicator backed by a LoadingDialog2 on the given context.
 */
public class LoadingResponseCallback implements LoadingCallback {

    private final LoadingDialog2 dialog;

    public LoadingResponseCallback(Context context) {
        dialog = new LoadingDialog2(context);
    }

    @Override
    public void show() {
        // The isShowing checks mean repeated calls have no effect: a second show does not reopen
        // the dialog, and dismiss on a hidden dialog does nothing.
        if (!dialog.isShowing()) {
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
