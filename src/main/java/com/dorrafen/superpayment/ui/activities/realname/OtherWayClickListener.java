/*
 * Click handler that forwards from the upgrade-failure page to UpdateAccountWayFragment; each tap
 * builds a new instance through newInstance.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * "Other ways" lists the other verification ways.
 */
class OtherWayClickListener implements View.OnClickListener {
    final RealNameUpgradeFailFragment fragment;

    OtherWayClickListener(RealNameUpgradeFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(UpdateAccountWayFragment.newInstance());
    }
}
