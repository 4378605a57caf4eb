/*
 * Tapping the password-free payment entry in the reset-type menu pushes its settings page.
 */
package com.dorrafen.paysettings;

import android.view.View;

/**
 * "Password-free payment" opens its switch and limit.
 */
class NonPwdEntryClickListener implements View.OnClickListener {
    final ChooseResetTypeFragment fragment;

    NonPwdEntryClickListener(ChooseResetTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(MicroPaySettingsFragment.newInstance());
    }
}
