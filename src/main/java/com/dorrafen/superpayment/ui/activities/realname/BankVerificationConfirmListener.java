package com.dorrafen.superpayment.ui.activities.realname;

import android.content.DialogInterface;

/**
 * OK on "use a card of another bank" closes the notice and clears the first card number.
 */
class BankVerificationConfirmListener implements DialogInterface.OnClickListener {
    final RealNameByBankFragment fragment;

    BankVerificationConfirmListener(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.mainBankFragment.setCardNumber("", false);
    }
}
