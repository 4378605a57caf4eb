package com.dorrafen.superpayment.ui.activities.payment;

import android.view.View;

/**
 * "Export" shows the transfer bill, which can be saved as a picture.
 */
class ExportClickListener implements View.OnClickListener {
    final OfflinePayFragment fragment;

    ExportClickListener(OfflinePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.forwardTo(OfflinePayBillFragment.newInstance(fragment.offlinePayItem));
    }
}
