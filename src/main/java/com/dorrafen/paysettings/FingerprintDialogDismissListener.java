/*
 * Ends the fingerprint reader's session whenever its prompt closes, however it was closed.
 */
package com.dorrafen.paysettings;

import android.content.DialogInterface;

import com.dorrafen.fingerprint.FingerprintAuthenticator;

/**
 * Closing the fingerprint prompt ends the fingerprint session.
 */
class FingerprintDialogDismissListener implements DialogInterface.OnDismissListener {
    final FingerprintSettingsFragment fragment;

    FingerprintDialogDismissListener(FingerprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The prompt can close after the page has been detached; without a context the
        // authenticator can't be obtained, so nothing is cancelled.
        if (fragment.getContext() != null) {
            FingerprintAuthenticator.getInstance(fragment.getContext()).cancel();
        }
    }
}
