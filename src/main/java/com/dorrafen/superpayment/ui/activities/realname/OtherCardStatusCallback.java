/*
 * Shares otherCardValid with OtherCardResultCallback: an invalid notice sets it to false, whatever
 * an earlier result had set.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import com.dorrafen.bindcard.BindCardStatusCallback;

/**
 * Marks the second card as not recognised.
 */
class OtherCardStatusCallback implements BindCardStatusCallback {
    final RealNameByBankFragment fragment;

    OtherCardStatusCallback(RealNameByBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBinInvalid() {
        fragment.otherCardValid = false;
    }
}
