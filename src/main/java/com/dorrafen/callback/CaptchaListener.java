package com.dorrafen.callback;

/**
 * Told the message of a failed SMS code request.
 */
public interface CaptchaListener {
    void showError(String message);
}
