package com.dorrafen.superpayment.ui.activities.realname;

import android.content.DialogInterface;

/**
 * OK on "both cards are of the same bank" closes the notice and clears the second card number.
 */
class SameBankConfirmListener implements DialogInterface.OnClickListener {
    final RealNameByBankFragment fragment;

    SameBankConfirmListener(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.otherBankFragment.setCardNumber("", false);
    }
}
