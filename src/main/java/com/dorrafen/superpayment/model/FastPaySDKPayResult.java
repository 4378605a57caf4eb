package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of a WeChat / UnionPay order: the hand-off data and the created payments.
 */
public class FastPaySDKPayResult implements Serializable {
    private java.util.Collection<WXTradeInfoItem> createResult;
    private String forwardInfo;

    public java.util.Collection<WXTradeInfoItem> getCreateResult() {
        return createResult;
    }

    public String getForwardInfo() {
        return forwardInfo;
    }
}
