package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * A profession to choose when opening an account.
 */
public class Profession implements Serializable {
    private String professionName;

    public String getProfessionName() {
        return professionName;
    }
}
