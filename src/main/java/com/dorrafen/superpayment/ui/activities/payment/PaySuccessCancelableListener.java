package com.dorrafen.superpayment.ui.activities.payment;

import android.content.DialogInterface;

/**
 * However the limit prompt closes, the payment screen closes after it.
 */
class PaySuccessCancelableListener implements DialogInterface.OnDismissListener {
    final PaySuccessResultFragment fragment;

    PaySuccessCancelableListener(PaySuccessResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
