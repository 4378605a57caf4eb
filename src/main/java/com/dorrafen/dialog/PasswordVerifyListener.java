package com.dorrafen.dialog;

/**
 * Listener of the password dialogs: onPasswordInput gets the entered password, onVerifyFailed the
 * message of a failed verification.
 */
public interface PasswordVerifyListener {
    default void onPasswordInput(String password) {
    }

    default void onVerifyFailed(String errMsg) {
    }
}
