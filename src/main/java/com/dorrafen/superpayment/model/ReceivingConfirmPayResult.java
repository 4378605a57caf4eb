/*
 * Holds an SMS-confirmed payment outcome as three read-only strings.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of an SMS-confirmed payment.
 */
public class ReceivingConfirmPayResult implements Serializable {
    private String tradeAmount;
    private String tradeNo;
    private String tradeStatus;

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * A string status, so compare it with equals rather than ==.
     */
    public String getTradeStatus() {
        return tradeStatus;
    }
}
