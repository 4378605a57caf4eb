package com.dorrafen.paysettings;

import android.view.View;

/**
 * The title bar's back button leaves the settings as the back key does.
 */
class TitleBackClickListener implements View.OnClickListener {
    final ChooseResetTypeFragment fragment;

    TitleBackClickListener(ChooseResetTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBackPressed();
    }
}
