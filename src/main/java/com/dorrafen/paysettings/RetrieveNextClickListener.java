package com.dorrafen.paysettings;

import android.view.View;

/**
 * Next submits the card holder's details to retrieve the password.
 */
class RetrieveNextClickListener implements View.OnClickListener {
    final RetrievePwdFragment fragment;

    RetrieveNextClickListener(RetrievePwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}
