package com.dorrafen.paysettings;

import android.view.View;

/**
 * "Retrieve password" starts with the choice of a bound card; afterwards the flow returns here.
 */
class RetrievePwdEntryClickListener implements View.OnClickListener {
    final ChooseResetTypeFragment fragment;

    RetrievePwdEntryClickListener(ChooseResetTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(ChooseBindCardFragment.newInstance(ChooseResetTypeFragment.class));
    }
}
