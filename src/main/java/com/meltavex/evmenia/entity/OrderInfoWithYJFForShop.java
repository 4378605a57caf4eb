/*
 * Wraps a single trade number string in a Serializable object; it stays null until setTradeNo is
 * called.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class OrderInfoWithYJFForShop implements Serializable {
    private String tradeNo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
