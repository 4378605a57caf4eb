/*
 * Describes one trade inside MultipleTradeMergeQueryResult. It has setters for all fields except
 * buyerChargeAmount, which stays as loaded.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * One trade of a merged payment.
 */
public class SingleTradeInfo implements Serializable {
    /**
     * Kept apart from payAmount; neither value is derived from the other.
     */
    private String buyerChargeAmount;
    private String fastPayStatus;
    private String goodsName;
    private String merchOrderNo;
    private String payAmount;
    private String sellerRealName;
    private String tradeNo;

    public String getBuyerChargeAmount() {
        return buyerChargeAmount;
    }

    /**
     * A string status, so compare it with equals rather than ==.
     */
    public String getFastPayStatus() {
        return fastPayStatus;
    }

    public void setFastPayStatus(String fastPayStatus) {
        this.fastPayStatus = fastPayStatus;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * The merchant order number and the trade number are separate fields, each set on its own.
     */
    public String getMerchOrderNo() {
        return merchOrderNo;
    }

    public void setMerchOrderNo(String merchOrderNo) {
        this.merchOrderNo = merchOrderNo;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getSellerRealName() {
        return sellerRealName;
    }

    public void setSellerRealName(String sellerRealName) {
        this.sellerRealName = sellerRealName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
