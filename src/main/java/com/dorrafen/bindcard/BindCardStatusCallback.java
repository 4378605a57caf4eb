package com.dorrafen.bindcard;

/**
 * Told that the card number input no longer holds a recognised card.
 */
public interface BindCardStatusCallback {
    void onBinInvalid();
}
