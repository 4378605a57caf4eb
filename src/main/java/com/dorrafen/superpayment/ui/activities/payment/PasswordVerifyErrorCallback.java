/*
 * When payment-password verification fails, closes the password dialog, logs action code 820
 * through ActionLogger for the owner's activity, and then passes the error message to the owner's
 * showPasswordError.
 */
package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.dialog.PasswordVerifyListener;
import com.dorrafen.dialog.VerifyPasswordDialog;
import com.dorrafen.superpayment.utils.ActionLogger;

class PasswordVerifyErrorCallback implements PasswordVerifyListener {
    final PaymentFragment owner;
    final VerifyPasswordDialog dialog;

    PasswordVerifyErrorCallback(PaymentFragment owner, VerifyPasswordDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onVerifyFailed(String errMsg) {
        dialog.dismiss();
        ActionLogger.getInstance(owner.getActivity()).logAction("820");
        owner.showPasswordError(errMsg);
    }
}
