/*
 * Handles OK on a message dialog of the confirm-and-set step. It only dismisses the dialog and
 * leaves the form as it is.
 */
package com.dorrafen.superpayment.ui.activities.bindcard;

import android.content.DialogInterface;

/**
 * OK closes the message.
 */
class AlertOkClickListener implements DialogInterface.OnClickListener {
    final BindCardConfirmAndSetFragment fragment;

    AlertOkClickListener(BindCardConfirmAndSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any button wired to this listener just closes the dialog.
        dialog.dismiss();
    }
}
