/*
 * Checked exception that carries only a message.
 */
package com.dorrafen.otp;

public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
