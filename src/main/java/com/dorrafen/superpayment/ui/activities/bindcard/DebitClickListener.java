package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

/**
 * The debit-card tab shows the banks supported for debit cards.
 */
class DebitClickListener implements View.OnClickListener {
    final SupportedBanksFragment fragment;

    DebitClickListener(SupportedBanksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDebitList();
    }
}
