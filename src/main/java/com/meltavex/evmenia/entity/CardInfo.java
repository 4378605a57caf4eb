/*
 * Serializable bean of one bank card's bank name, card type, card number, bank code and bindId,
 * all strings. Each field has a plain getter and setter, and the setters check nothing.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class CardInfo implements Serializable {
    private String bankName;
    private String bankCardType;
    private String bankCardNo;
    private String bankCode;
    /**
     * Like every field here it stays null until its setter is called.
     */
    private String bindId;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }
}
