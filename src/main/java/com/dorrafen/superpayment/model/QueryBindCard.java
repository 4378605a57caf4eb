/*
 * Lists a user's bound cards together with the agreement number of the default one.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * The bound cards of a user.
 */
public class QueryBindCard implements Serializable {
    private java.util.List<BindCard> cardList;
    private String defaultPactNo;

    /**
     * Returns the stored list itself, not a copy, and it has no setter; it may be null.
     */
    public java.util.List<BindCard> getCardList() {
        return cardList;
    }

    public String getDefaultPactNo() {
        return defaultPactNo;
    }

    public void setDefaultPactNo(String defaultPactNo) {
        this.defaultPactNo = defaultPactNo;
    }
}
