/*
 * Stores each recognition result for the second card in the fragment's otherCardValid flag; a
 * later result overwrites an earlier one.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import com.dorrafen.bindcard.BindCardResultCallback;

/**
 * Records whether the second card's number was recognised.
 */
class OtherCardResultCallback implements BindCardResultCallback {
    final RealNameByBankFragment fragment;

    OtherCardResultCallback(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBinResult(boolean valid) {
        fragment.otherCardValid = valid;
    }
}
