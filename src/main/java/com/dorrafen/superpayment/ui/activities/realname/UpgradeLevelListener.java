package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * "Raise the level" lists the verification channels not passed yet, on the page that submits them.
 */
class UpgradeLevelListener implements View.OnClickListener {
    final RealNameUserInfoFragment fragment;

    UpgradeLevelListener(RealNameUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(UpdateAccountWayFragment.newInstance());
    }
}
