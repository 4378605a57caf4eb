/*
 * Tapping the fingerprint payment entry in the reset-type menu pushes the fingerprint settings
 * page on top of it.
 */
package com.dorrafen.paysettings;

import android.view.View;

/**
 * "Fingerprint payment" opens its switch.
 */
class FingerprintEntryClickListener implements View.OnClickListener {
    final ChooseResetTypeFragment fragment;

    FingerprintEntryClickListener(ChooseResetTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(FingerprintSettingsFragment.newInstance());
    }
}
