/*
 * Holds the bank and card type found for a card number, all as read-only text.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * The bank a card number belongs to.
 */
public class BindCardBin implements Serializable {
    private String bankCode;
    private String bankName;
    private String cardType;
    private String smallIcon;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    @Override
    public String toString() {
        // Joins the name and type with one space, for example "Bank A" and "DEBIT" give "Bank A
        // DEBIT"; a missing field prints as "null".
        return bankName + " " + cardType;
    }
}
