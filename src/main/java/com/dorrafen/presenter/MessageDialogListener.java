/*
 * Closes the dialog whatever button was pressed; which is never checked, so no button does more
 * than dismiss.
 */
package com.dorrafen.presenter;

import android.content.DialogInterface;

/**
 * OK on BindCardConfirmPresenter's message closes it.
 */
class MessageDialogListener implements DialogInterface.OnClickListener {
    final BindCardConfirmPresenter presenter;

    MessageDialogListener(BindCardConfirmPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
