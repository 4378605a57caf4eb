package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Close" leaves the offline payment page; the payment then counts as processing.
 */
class CloseClickListener implements View.OnClickListener {
    final OfflinePayFragment fragment;

    CloseClickListener(OfflinePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
