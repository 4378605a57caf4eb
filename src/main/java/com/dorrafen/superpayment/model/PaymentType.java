/*
 * Pairs a numeric type code with an optional bound card.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * The chosen way to pay: 2 balance, 3 a bound card.
 */
public class PaymentType implements Serializable {
    /**
     * An int that starts at 0, matching neither documented code, until setType runs.
     */
    private int type;
    private BindCard bindCard;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BindCard getBindCard() {
        return bindCard;
    }

    public void setBindCard(BindCard bindCard) {
        this.bindCard = bindCard;
    }
}
