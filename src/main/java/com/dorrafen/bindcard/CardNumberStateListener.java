/*
 * Implementers supply onCardNumberValid and onCardNumberInvalid, and the BindCardInputCallback
 * methods forward to them by default.
 */
package com.dorrafen.bindcard;

/**
 * BindCardInputCallback under the names onCardNumberValid/onCardNumberInvalid.
 */
public interface CardNumberStateListener extends BindCardInputCallback {
    void onCardNumberValid();

    void onCardNumberInvalid();

    @Override
    default void onBinValid() {
        onCardNumberValid();
    }

    @Override
    default void onBinInvalid() {
        onCardNumberInvalid();
    }
}
