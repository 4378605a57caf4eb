/*
 * Describes one bound card as six text fields. Only the bank name, card number and icon can be
 * changed after loading. Nested in PaymentType and listed by QueryBindCard.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * A bound bank card.
 */
public class BindCard implements Serializable {
    /**
     * Text, not a boolean, so any check must compare the string itself.
     */
    private String available;
    private String cardType;
    /**
     * Has no setter, so it stays as it was loaded.
     */
    private String pactNo;
    private String bankName;
    private String cardNo;
    private String smallIcon;

    public String getAvailable() {
        return available;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPactNo() {
        return pactNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }
}
