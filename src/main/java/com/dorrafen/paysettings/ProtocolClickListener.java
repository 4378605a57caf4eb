package com.dorrafen.paysettings;

import android.view.View;

/**
 * The agreement link shows the fingerprint payment agreement.
 */
class ProtocolClickListener implements View.OnClickListener {
    final FingerprintSettingsFragment fragment;

    ProtocolClickListener(FingerprintSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAgreement();
    }
}
