package com.dorrafen.bindcard;

/**
 * BindCardResultCallback under the name of the card-number validity change.
 */
public interface CardNoValidityCallback extends BindCardResultCallback {
    void onCardNoValidityChanged(boolean valid);

    @Override
    default void onBinResult(boolean valid) {
        onCardNoValidityChanged(valid);
    }
}
