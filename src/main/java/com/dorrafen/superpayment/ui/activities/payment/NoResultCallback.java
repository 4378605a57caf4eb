package com.dorrafen.superpayment.ui.activities.payment;

import com.dorrafen.bindcard.BindCardResultCallback;

/**
 * The once-pay page hears of the card number through onCardNumberValid/onCardNumberInvalid, so the
 * lookup result itself needs no handling here.
 */
class NoResultCallback implements BindCardResultCallback {
    final OncePayFragment fragment;

    NoResultCallback(OncePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBinResult(boolean valid) {
    }
}
