/*
 * Handles the offline confirmation dialog for PaymentFragment: confirm passes on the stored
 * message and closes it, error shows a toast, closes and releases it and reopens the confirm
 * dialog, and cancel resets and refreshes it while it stays open.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.fingerprint.ConfirmDialogListener;
import com.dorrafen.dialog.OfflineConfirmDialog;
import com.dorrafen.superpayment.utils.ToastUtils;

class OfflineConfirmDialogCallback implements ConfirmDialogListener {
    final PaymentFragment owner;
    final String message;
    final OfflineConfirmDialog dialog;

    OfflineConfirmDialogCallback(PaymentFragment paymentFragment, String message, OfflineConfirmDialog confirmDialog) {
        owner = paymentFragment;
        this.message = message;
        dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        owner.showConfirmPaymentDialog(this.message);
        dialog.dismiss();
    }

    @Override
    public void onError(CharSequence error) {
        ToastUtils.show(owner.getContext(), error);
        dialog.dismiss();
        dialog.release();
        owner.showConfirmDialog();
    }

    @Override
    public void onCancel() {
        dialog.resetState();
        dialog.refresh();
    }
}
