package com.dorrafen.superpayment.ui.activities.realname;

import android.view.View;

/**
 * Back when no return page was given: leaves as the back key does.
 */
class TitleLeftDefaultListener implements View.OnClickListener {
    final RealNameUpgradeFailFragment fragment;

    TitleLeftDefaultListener(RealNameUpgradeFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBackPressed();
    }
}
