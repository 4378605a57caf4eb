/*
 * Runs one fingerprint authentication at a time through FingerprintManager, bound to an AES/CBC
 * cipher whose key store key needs user authentication. A process-wide instance holds the
 * callback, and the static cancellationSignal marks the live session. start cancels any previous
 * session, builds the cipher and authenticates; the system's answers come back through an inner
 * callback into this class's overrides, which clear the signal and pass the result or an ApiError
 * to the Callback. setCallback must come before start, since errors raised with no callback are
 * dropped.
 */
package com.dorrafen.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.dorrafen.request.ApiError;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Fingerprint check for a payment: the session runs with an AES cipher from the Android key store
 * (key "FINGER_PRINT"), so the authenticated cipher can encrypt the user's fingerprint key.
 * stop() ends the running session.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    public interface Callback {
        void onAuthenticated(FingerprintManager.AuthenticationResult result);

        void onError(ApiError error);
    }

    private static final String KEY_NAME = "FINGER_PRINT";
    /**
     * Single shared instance, so a later setCallback from any caller replaces the earlier
     * receiver.
     */
    private static FingerprintHelper instance;
    private static CancellationSignal cancellationSignal;

    private final FingerprintManager fingerprintManager;
    private Callback callback;

    private FingerprintHelper(Context context) {
        // Uses the application context so the shared instance does not keep the caller's context;
        // the service can be null, which start checks.
        fingerprintManager = context.getApplicationContext().getSystemService(FingerprintManager.class);
    }

    public static synchronized FingerprintHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FingerprintHelper(context);
        }
        return instance;
    }

    public FingerprintHelper setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        // Cancels any running session first so only one authentication is live.
        stop();
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()
                || !fingerprintManager.hasEnrolledFingerprints()) {
            reportError("请在 设置 > 指纹 中开启指纹功能");
            return;
        }
        try {
            // Kept as a local so the inner callback can tell whether it still belongs to the
            // current session.
            final CancellationSignal signal = new CancellationSignal();
            cancellationSignal = signal;
            fingerprintManager.authenticate(new FingerprintManager.CryptoObject(createCipher()), signal,
                    0, new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // Errors from a session that was stopped or replaced are dropped,
                            // including the cancellation error that stop itself causes.
                            if (cancellationSignal == signal) {
                                FingerprintHelper.this.onAuthenticationError(errorCode, errString);
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            FingerprintHelper.this.onAuthenticationSucceeded(result);
                        }
                    }, null);
        } catch (Exception e) {
            // Key store setup failures and authenticate failures land here and are reported like a
            // fingerprint error.
            reportError(e.getMessage());
        }
    }

    public static void stop() {
        if (cancellationSignal != null) {
            CancellationSignal signal = cancellationSignal;
            // Cleared before cancel so the error that the cancel triggers finds no matching
            // session and is not reported.
            cancellationSignal = null;
            signal.cancel();
        }
    }

    private Cipher createCipher() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (!keyStore.containsAlias(KEY_NAME)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Generated once under the alias. Because user authentication is required, the cipher
            // can be used only after a successful fingerprint read, which is why it travels inside
            // the CryptoObject.
            generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            generator.generateKey();
        }
        SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            // The key becomes permanently invalid when, for example, new fingerprints are
            // enrolled; the entry is deleted and the recursive call generates a fresh key.
            keyStore.deleteEntry(KEY_NAME);
            return createCipher();
        }
        return cipher;
    }

    private void reportError(CharSequence message) {
        if (callback != null) {
            callback.onError(ApiError.create(null, "FINGERPRINT_ERROR", String.valueOf(message), null));
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (cancellationSignal == null) {
            return;
        }
        // Cleared before reporting so a callback that starts a new session does not have that
        // session wiped out afterwards.
        cancellationSignal = null;
        reportError(errString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        cancellationSignal = null;
        if (callback != null) {
            callback.onAuthenticated(result);
        }
    }
}
