/*
 * Runs fingerprint authentication sessions and forwards the framework's results to one
 * FingerprintCallback. getInstance creates a single shared authenticator from the application
 * context. The instance starts without a callback, so setCallback must supply one before
 * authenticate. authenticate opens a session with a fresh CancellationSignal; cancel ends it and
 * sets a flag that mutes the error the framework reports for that cancellation.
 */
package com.dorrafen.fingerprint;

import android.content.Context;
import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {
    private FingerprintManager fingerprintManager;

    private FingerprintCallback callback;

    private CancellationSignal cancellationSignal;
    private boolean cancelled;

    private static FingerprintAuthenticator instance;

    FingerprintAuthenticator(FingerprintManager fingerprintManager, FingerprintCallback callback) {
        this.fingerprintManager = fingerprintManager;
        this.callback = callback;
    }

    /**
     * One authenticator for the application, built on the context's FingerprintManager.
     */
    public static synchronized FingerprintAuthenticator getInstance(Context context) {
        if (instance == null) {
            instance = new FingerprintAuthenticator(
                context.getApplicationContext().getSystemService(FingerprintManager.class), null);
        }
        return instance;
    }

    public FingerprintAuthenticator setCallback(FingerprintCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Starts a session without a crypto object.
     */
    public void startListening() {
        authenticate(null);
    }

    private boolean isFingerprintAvailable() {
        return fingerprintManager.isHardwareDetected() &&
            fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Does nothing when no session is open. The flag is set before cancelling so that the
     * resulting onAuthenticationError is ignored.
     */
    public void cancel() {

        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * When fingerprints are unavailable, the callback gets a settings hint through onError and no
     * session starts. Otherwise the flag is reset so errors from the new session are reported.
     */
    public void authenticate(FingerprintManager.CryptoObject cryptoObject) {
        if (!isFingerprintAvailable()) {
            callback.onError("请在 设置 > 指纹 中开启指纹功能");
            return;
        }
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this,
            null);
    }


    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (cancelled) {
            return;
        }
        callback.onError(errString);
    }

    /**
     * A finger was read but not matched; the framework keeps the session listening, so onFailed
     * can fire several times before a success or an error.
     */
    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();

        callback.onFailed();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        callback.onSucceeded();
    }
}
