package com.dorrafen.bindcard;

/**
 * BindCardInputCallback as the bind-card form takes it: notifyPreviousResult when the card number
 * is valid, onCardInvalid when not.
 */
public interface BankCardInputListener extends BindCardInputCallback {
    void notifyPreviousResult();

    void onCardInvalid();

    @Override
    default void onBinValid() {
        notifyPreviousResult();
    }

    @Override
    default void onBinInvalid() {
        onCardInvalid();
    }
}
