package com.dorrafen.otp;

import javax.crypto.Mac;

/**
 * A MacFunction over an initialised javax.crypto Mac.
 */
public class JcaMacFunction implements MacFunction {
    private final Mac mac;

    public JcaMacFunction(Mac mac) {
        this.mac = mac;
    }

    @Override
    public synchronized byte[] compute(byte[] message) {
        return mac.doFinal(message);
    }
}
