package com.dorrafen.bindcard;

/**
 * Parent of a BindCardInputFragment: told whether the typed card number's BIN was recognised.
 */
public interface BindCardInputCallback {
    void onBinValid();

    void onBinInvalid();
}
