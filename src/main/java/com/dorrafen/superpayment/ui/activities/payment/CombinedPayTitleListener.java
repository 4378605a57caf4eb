package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Finish" on the merged result page ends the payment (after the optional prompts).
 */
class CombinedPayTitleListener implements View.OnClickListener {
    final CombinedPayResultFragment fragment;

    CombinedPayTitleListener(CombinedPayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleFinish();
    }
}
