/*
 * Forwards each change of the fingerprint-pay switch to
 * FingerprintSettingsFragment.setFingerprintEnabled with the new state.
 */
package com.dorrafen.paysettings;

import com.dorrafen.superpayment.common.togglebutton.ToggleButton;

class ToggleChangedListener implements ToggleButton.OnToggleChanged {
    final FingerprintSettingsFragment owner;

    ToggleChangedListener(FingerprintSettingsFragment owner) {
        this.owner = owner;
    }

    @Override public void onToggle(boolean on) {
        owner.setFingerprintEnabled(on);
    }
}
