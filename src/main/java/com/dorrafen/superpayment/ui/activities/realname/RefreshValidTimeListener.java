package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * "Renew the ID validity" opens the ID upload in renewal mode.
 */
class RefreshValidTimeListener implements View.OnClickListener {
    final RealNameUserInfoFragment fragment;

    RefreshValidTimeListener(RealNameUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(RealNameUploadFragment.newInstance(false, true, null));
    }
}
