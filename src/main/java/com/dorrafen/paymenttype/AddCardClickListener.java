/*
 * Tapping the "add card" control asks the payment type page to open its bind-card form.
 */
package com.dorrafen.paymenttype;

import android.view.View;

/**
 * "Add card" opens the bind-card form.
 */
class AddCardClickListener implements View.OnClickListener {
    final PaymentTypeFragment fragment;

    AddCardClickListener(PaymentTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goToBindCard();
    }
}
