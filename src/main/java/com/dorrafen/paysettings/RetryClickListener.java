package com.dorrafen.paysettings;

import android.content.DialogInterface;

/**
 * "Retry" after a wrong password asks for it again; after THREE_TIMES_ERROR the button only
 * closes the message.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final FingerprintSettingsFragment fragment;
    final String responseCode;

    RetryClickListener(FingerprintSettingsFragment fragment, String responseCode) {
        this.fragment = fragment;
        this.responseCode = responseCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!"THREE_TIMES_ERROR".equals(responseCode)) {
            fragment.showPasswordDialog();
        }
    }
}
