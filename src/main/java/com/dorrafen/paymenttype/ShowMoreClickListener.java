package com.dorrafen.paymenttype;

import android.view.View;

/**
 * "More" lists every card instead of the first three.
 */
class ShowMoreClickListener implements View.OnClickListener {
    final PaymentTypeFragment fragment;

    ShowMoreClickListener(PaymentTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAllCards();
    }
}
