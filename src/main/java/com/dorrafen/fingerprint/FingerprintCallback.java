package com.dorrafen.fingerprint;

/**
 * Outcome of a fingerprint session: an error message, a finger not recognised, or success.
 */
public interface FingerprintCallback {
    void onError(CharSequence message);

    void onFailed();

    void onSucceeded();
}
