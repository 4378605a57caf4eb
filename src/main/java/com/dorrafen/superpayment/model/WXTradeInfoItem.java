package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * One payment created by a WeChat / UnionPay order.
 */
public class WXTradeInfoItem implements Serializable {
    private String payResult;
    private String tradeAmount;

    public String getPayResult() {
        return payResult;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }
}
