package com.dorrafen.otp;

/**
 * The time source a Totp reads, so a passcode can be made for a fixed moment.
 */
public interface Clock {
    long currentTimeMillis();
}
