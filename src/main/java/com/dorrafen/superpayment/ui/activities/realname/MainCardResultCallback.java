/*
 * Stores each recognition result for the first card in the fragment's mainCardValid flag; a later
 * result overwrites an earlier one.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import com.dorrafen.bindcard.BindCardResultCallback;

/**
 * Records whether the first card's number was recognised.
 */
class MainCardResultCallback implements BindCardResultCallback {
    final RealNameByBankFragment fragment;

    MainCardResultCallback(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBinResult(boolean valid) {
        fragment.mainCardValid = valid;
    }
}
