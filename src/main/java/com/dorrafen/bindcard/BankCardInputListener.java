package com.dorrafen.bindcard;

/**
 * BindCardInputCallback as the bind-card form takes it: onCardValid when the card number
 * is valid, onCardInvalid when not.
 */
public interface BankCardInputListener extends BindCardInputCallback {
    void onCardValid();

    void onCardInvalid();

    @Override
    default void onBinValid() {
        onCardValid();
    }

    @Override
    default void onBinInvalid() {
        onCardInvalid();
    }
}
