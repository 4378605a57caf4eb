package com.dorrafen.otp;

import java.security.GeneralSecurityException;

public class Totp {
    private final TimeStep timeStep;
    private final Clock clock;

    /**
     * Creates a new instance that will use the specified time step size
     * and the given clock to compute TOTP values.
     *
     * @param timeStepSeconds must be positive
     * @param clock           the clock
     */
    public Totp(int timeStepSeconds, Clock clock) {
        // TimeStep rejects a step under one second with IllegalArgumentException.
        this.timeStep = new TimeStep(timeStepSeconds);
        this.clock = clock;
    }

    /**
     * Creates a new instance that will use a 40 second time step size
     * and the given clock to compute TOTP values.
     *
     * @param clock the clock
     */
    public Totp(Clock clock) {
        this(40, clock);
    }

    /**
     * Without a message the code has 8 digits. With a message, the message is appended after the
     * counter in the MAC input and the code has 9 digits.
     */
    private String computeCode(String key, long counter, byte[] message) throws OtpException {
        if (key == null || key.length() == 0) {
            throw new OtpException("Null or empty secret");
        } else {
            try {
                // keeps the checked catch below valid
                if (false) {
                    throw (GeneralSecurityException) null;
                }
                MacFunction hmac = HmacProvider.createMac(key);
                PasscodeGenerator pcg = new PasscodeGenerator(hmac, message == null ? 8 : 9);
                return message == null ? pcg.generate(counter) : pcg.generateWithMessage(counter, message);
            } catch (GeneralSecurityException e) {
                throw new OtpException("Crypto failure", e);
            }
        }
    }

    /**
     * timeSeconds must be non-negative. With the 40 second default, 125 maps to counter 3 and an
     * 8-digit code.
     */
    public String generate(String key, long timeSeconds) throws OtpException {
        long counter = this.timeStep.counterAt(timeSeconds);
        return computeCode(key, counter, null);
    }
}
