/*
 * Holds the payee account and order details for an offline transfer as nine strings, each with a
 * getter and a setter. It is nested in PaymentResult as offlinePayParm, and being Serializable
 * lets that result serialize with it.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * The account an offline payment is transferred to.
 */
public class OfflinePayItem implements Serializable {
    private String bankName;
    private String brandedCardName;
    private String brandedCardNo;
    /**
     * Kept apart from money: setting one never updates the other, so a changed amount needs both
     * setters.
     */
    private String chineseMoney;
    /**
     * Plain text; nothing here checks its format or sign.
     */
    private String money;
    /**
     * Stored and returned as given, with no check that it matches orderNo.
     */
    private String offlinePayCode;
    private String openingBank;
    private String orderNo;
    private String productName;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBrandedCardName() {
        return brandedCardName;
    }

    public void setBrandedCardName(String brandedCardName) {
        this.brandedCardName = brandedCardName;
    }

    public String getBrandedCardNo() {
        return brandedCardNo;
    }

    public void setBrandedCardNo(String brandedCardNo) {
        this.brandedCardNo = brandedCardNo;
    }

    public String getChineseMoney() {
        return chineseMoney;
    }

    public void setChineseMoney(String chineseMoney) {
        this.chineseMoney = chineseMoney;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOfflinePayCode() {
        return offlinePayCode;
    }

    public void setOfflinePayCode(String offlinePayCode) {
        this.offlinePayCode = offlinePayCode;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
