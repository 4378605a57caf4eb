package com.dorrafen.paysettings;

import com.dorrafen.dialog.PasswordDialog;
import com.dorrafen.dialog.PasswordVerifyListener;

class ConfirmInputCallback implements PasswordVerifyListener {
    final FingerprintSettingsFragment owner;
    final PasswordDialog              dialog;

    ConfirmInputCallback(FingerprintSettingsFragment owner, PasswordDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override public void onPasswordInput(String password) {
        // The dialog is closed before verification starts, so it closes whatever the verification
        // result.
        dialog.dismiss();
        owner.verifyPassword(password);
    }
}
