package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * "Raise the level" lists the verification channels not passed yet.
 */
class UpgradeLevelListener implements View.OnClickListener {
    final RealNameUserInfoFragment fragment;

    UpgradeLevelListener(RealNameUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(UnpassChannelFragment.newInstance(true, null));
    }
}
