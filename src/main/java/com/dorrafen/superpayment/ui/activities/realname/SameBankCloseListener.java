package com.dorrafen.superpayment.ui.activities.realname;

import android.content.DialogInterface;

/**
 * Close on "both cards are of the same bank" only closes the notice.
 */
class SameBankCloseListener implements DialogInterface.OnClickListener {
    final RealNameByBankFragment fragment;

    SameBankCloseListener(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
