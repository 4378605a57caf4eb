package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

/**
 * The credit-card tab shows the banks supported for credit cards.
 */
class CreditClickListener implements View.OnClickListener {
    final SupportedBanksFragment fragment;

    CreditClickListener(SupportedBanksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showCreditList();
    }
}
