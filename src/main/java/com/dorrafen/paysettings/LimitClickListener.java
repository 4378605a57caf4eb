package com.dorrafen.paysettings;

import android.view.View;

/**
 * The limit row opens the choice of the password-free amount.
 */
class LimitClickListener implements View.OnClickListener {
    final MicroPaySettingsFragment fragment;

    LimitClickListener(MicroPaySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openLimitChoice();
    }
}
