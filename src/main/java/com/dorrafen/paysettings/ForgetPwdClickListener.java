package com.dorrafen.paysettings;

import android.content.DialogInterface;

/**
 * "Forgot password" starts retrieving the payment password; afterwards the flow returns here.
 */
class ForgetPwdClickListener implements DialogInterface.OnClickListener {
    final FingerprintSettingsFragment fragment;

    ForgetPwdClickListener(FingerprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.forwardTo(ChooseBindCardFragment.newInstance(FingerprintSettingsFragment.class));
    }
}
