/*
 * Button handler that only dismisses its dialog; anything that should happen on close is left to
 * whatever reacts to the dialog's dismissal.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import android.content.DialogInterface;

/**
 * "Close" closes the prompt; closing it ends the payment.
 */
class PaySuccessCancelListener implements DialogInterface.OnClickListener {
    final PaySuccessResultFragment fragment;

    PaySuccessCancelListener(PaySuccessResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
