package com.dorrafen.paymenttype;

import android.view.View;

/**
 * A tap on the trade summary shows or hides the details.
 */
class BriefInfoClickListener implements View.OnClickListener {
    final TradeInfoFragment fragment;

    BriefInfoClickListener(TradeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleDetails();
    }
}
