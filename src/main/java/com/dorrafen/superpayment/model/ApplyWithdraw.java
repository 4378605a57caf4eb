/*
 * Carries the withdrawal charge and a token as server text; there are no setters, so both stay as
 * loaded.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of a withdraw application.
 */
public class ApplyWithdraw implements Serializable {
    private String charge;
    private String token;

    public String getCharge() {
        return charge;
    }

    public String getToken() {
        return token;
    }
}
