/*
 * Forwards each toggle change of the password-free payment switch to
 * MicroPaySettingsFragment.submitMicroPay with the new state.
 */
package com.dorrafen.paysettings;

import com.dorrafen.superpayment.common.togglebutton.ToggleButton;

class MicroPayToggleListener implements ToggleButton.OnToggleChanged {
    final MicroPaySettingsFragment owner;

    MicroPayToggleListener(MicroPaySettingsFragment owner) {
        this.owner = owner;
    }

    @Override public void onToggle(boolean on) {
        owner.submitMicroPay(on);
    }
}
