/*
 * Describes one trade as six read-only strings. The amount must be parsed before use, and the
 * status must be compared with equals.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * One trade.
 */
public class TradeInfo implements Serializable {
    private String outOrderNo;
    private String sellerName;
    private String tradeAmount;
    private String tradeName;
    private String tradeNo;
    private String tradeStatus;

    /**
     * Has no setter; to change any field a new object must be loaded.
     */
    public String getOutOrderNo() {
        return outOrderNo;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }
}
