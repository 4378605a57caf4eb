package com.dorrafen.superpayment.ui.activities.payment;

import android.content.DialogInterface;

/**
 * However the limit prompt closes, the payment screen closes after it.
 */
class CancelableListener implements DialogInterface.OnDismissListener {
    final CombinedPayResultFragment fragment;

    CancelableListener(CombinedPayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
