package com.dorrafen.loading;

import android.app.Dialog;

/**
 * Hears every LoadingDialog2 appear and go.
 */
public interface DialogListener {
    void onShow(Dialog dialog);

    void onDismiss(Dialog dialog);
}
