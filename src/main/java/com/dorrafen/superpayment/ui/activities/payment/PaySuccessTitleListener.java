package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Finish" on the success page ends the payment (after the optional prompts).
 */
class PaySuccessTitleListener implements View.OnClickListener {
    final PaySuccessResultFragment fragment;

    PaySuccessTitleListener(PaySuccessResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleFinish();
    }
}
