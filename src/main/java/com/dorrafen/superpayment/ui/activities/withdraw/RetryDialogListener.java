/*
 * Positive-button handler for the password error dialog. With the label "重试" it reopens the
 * password dialog with the last fee; with any other label it only closes. The dialog is dismissed
 * in both cases.
 */
package com.dorrafen.superpayment.ui.activities.withdraw;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final WithdrawBindCardActivity activity;
    final String label;

    RetryDialogListener(WithdrawBindCardActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (label.equals("重试")) {
            activity.showPasswordDialog(activity.charge);
        }
        dialog.dismiss();
    }

}
