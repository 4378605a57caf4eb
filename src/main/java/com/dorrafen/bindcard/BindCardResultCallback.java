package com.dorrafen.bindcard;

/**
 * Told the result of a card BIN lookup.
 */
public interface BindCardResultCallback {
    void onBinResult(boolean valid);
}
