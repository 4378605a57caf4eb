package com.dorrafen.otp;

/**
 * A keyed MAC over a message, as PasscodeGenerator uses it.
 */
public interface MacFunction {
    byte[] compute(byte[] message);
}
