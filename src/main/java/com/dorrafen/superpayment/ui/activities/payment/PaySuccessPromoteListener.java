package com.dorrafen.superpayment.ui.activities.payment;

import android.content.DialogInterface;

/**
 * "Raise the limit" opens real-name verification; closing the prompt then ends the payment.
 */
class PaySuccessPromoteListener implements DialogInterface.OnClickListener {
    final PaySuccessResultFragment fragment;

    PaySuccessPromoteListener(PaySuccessResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new android.content.Intent(fragment.getContext(),
                com.dorrafen.superpayment.ui.activities.realname.RealNameActivity.class));
        dialog.dismiss();
    }
}
