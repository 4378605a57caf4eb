/*
 * Shares mainCardValid with MainCardResultCallback: an invalid notice sets it to false, whatever
 * an earlier result had set.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import com.dorrafen.bindcard.BindCardStatusCallback;

/**
 * Marks the first card as not recognised.
 */
class MainCardStatusCallback implements BindCardStatusCallback {
    final RealNameByBankFragment fragment;

    MainCardStatusCallback(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBinInvalid() {
        fragment.mainCardValid = false;
    }
}
