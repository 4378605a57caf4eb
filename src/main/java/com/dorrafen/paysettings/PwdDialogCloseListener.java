package com.dorrafen.paysettings;

import android.view.View;

import com.dorrafen.dialog.PayPwdDialog;

/**
 * The close icon of the password dialog gives up switching: the dialog closes and the switch
 * stays as it was.
 */
class PwdDialogCloseListener implements View.OnClickListener {
    final FingerprintSettingsFragment fragment;
    final PayPwdDialog dialog;

    PwdDialogCloseListener(FingerprintSettingsFragment fragment, PayPwdDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
