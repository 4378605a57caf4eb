/*
 * Tapping Next on the new-card form submits the entered card details.
 */
package com.dorrafen.paysettings;

import android.view.View;

/**
 * Next submits the new card's details.
 */
class NextClickListener implements View.OnClickListener {
    final NewBankCardFragment fragment;

    NextClickListener(NewBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}
