package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of the fingerprint switch: the token kept for fingerprint payments.
 */
public class ActiveFingerPrintPay implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
