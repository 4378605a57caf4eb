/*
 * Dialog button handler that closes the dialog and asks FingerprintSettingsFragment to switch
 * fingerprint pay, passing an empty string as the password.
 */
package com.dorrafen.paysettings;

import android.content.DialogInterface;

class ResetPwdClickListener implements DialogInterface.OnClickListener {
    final FingerprintSettingsFragment owner;

    ResetPwdClickListener(FingerprintSettingsFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.requestFingerprintSwitch("");
    }
}
