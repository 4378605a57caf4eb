/*
 * Checked exception for passcode failures, with an optional cause.
 */
package com.dorrafen.otp;

public class OtpException extends Exception {
    public OtpException(String message) {
        super(message);
    }

    public OtpException(String message, Throwable cause) {
        super(message, cause);
    }
}
