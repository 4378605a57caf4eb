package com.dorrafen.paysettings;

import android.content.DialogInterface;

/**
 * Cancel keeps fingerprint payment on: the switch already shows on.
 */
class CancelCloseClickListener implements DialogInterface.OnClickListener {
    final FingerprintSettingsFragment fragment;

    CancelCloseClickListener(FingerprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
    }
}
