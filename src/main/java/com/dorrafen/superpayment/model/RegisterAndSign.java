package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of a card agreement application: the agreement number.
 */
public class RegisterAndSign implements Serializable {
    private String pactNo;

    public String getPactNo() {
        return pactNo;
    }
}
