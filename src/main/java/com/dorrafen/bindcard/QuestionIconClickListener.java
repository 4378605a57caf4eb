package com.dorrafen.bindcard;

import android.view.View;

/**
 * The question mark beside the card number also leads to the supported banks.
 */
class QuestionIconClickListener implements View.OnClickListener {
    final BindCardInputFragment fragment;

    QuestionIconClickListener(BindCardInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSupportedBanks();
    }
}
