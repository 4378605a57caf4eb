/*
 * Click handler that forwards each tap to the failed-result fragment's repay method; it holds the
 * fragment only to make that call.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Pay again" returns to the payment page.
 */
class RepayClickListener implements View.OnClickListener {
    final PayFailResultFragment fragment;

    RepayClickListener(PayFailResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.repay();
    }
}
