package com.dorrafen.superpayment;

import android.app.Dialog;

import com.dorrafen.loading.DialogListener;
import com.dorrafen.stack.DialogStack;

/**
 * Keeps every showing loading dialog in DialogStack, so exitNow can close them.
 */
final class LoadingListener implements DialogListener {

    @Override
    public void onShow(final Dialog dialog) {
        DialogStack.addDialog(dialog);
    }

    @Override
    public void onDismiss(final Dialog dialog) {
        DialogStack.removeDialog(dialog);
    }
}
