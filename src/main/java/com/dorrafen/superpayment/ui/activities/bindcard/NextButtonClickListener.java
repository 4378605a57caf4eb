package com.dorrafen.superpayment.ui.activities.bindcard;

import android.view.View;

/**
 * Next confirms the SMS code and sets the payment password.
 */
class NextButtonClickListener implements View.OnClickListener {
    final BindCardConfirmAndSetFragment fragment;

    NextButtonClickListener(BindCardConfirmAndSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submit();
    }
}
