package com.dorrafen.paysettings;

import android.view.View;

/**
 * The title bar's back button leaves the page as the back key does.
 */
class BackClickListener implements View.OnClickListener {
    final MicroPaySettingsFragment fragment;

    BackClickListener(MicroPaySettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBackPressed();
    }
}
