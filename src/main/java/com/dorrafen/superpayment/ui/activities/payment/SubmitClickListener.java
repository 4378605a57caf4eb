package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Pay" sends the payment with the SMS code.
 */
class SubmitClickListener implements View.OnClickListener {
    final VerifyBigMoneySmsFragment fragment;

    SubmitClickListener(VerifyBigMoneySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitPayment();
    }
}
