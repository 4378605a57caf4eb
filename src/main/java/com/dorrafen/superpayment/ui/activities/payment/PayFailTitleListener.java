package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Finish" on the failure page reports the failure and closes the payment.
 */
class PayFailTitleListener implements View.OnClickListener {
    final PayFailResultFragment fragment;

    PayFailTitleListener(PayFailResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishWithFailure();
    }
}
