package com.dorrafen.superpayment.ui.activities.payment;

import android.content.DialogInterface;

/**
 * "Close" closes the prompt; closing it ends the payment.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final CombinedPayResultFragment fragment;

    CancelClickListener(CombinedPayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
