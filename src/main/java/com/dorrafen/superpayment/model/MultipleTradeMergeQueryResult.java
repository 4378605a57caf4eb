/*
 * Sums up a merged payment and lists its trades as SingleTradeInfo items. The counts are strings,
 * so they must be parsed before any arithmetic or comparison.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Several trades paid together.
 */
public class MultipleTradeMergeQueryResult implements Serializable {
    private String buyerTotalAmount;
    private String totalCount;
    /**
     * The success and process counts have getters only; the total count and amount can be replaced
     * through setters.
     */
    private String successCount;
    private String processCount;
    private java.util.List<SingleTradeInfo> singleTradeInfos;

    public String getBuyerTotalAmount() {
        return buyerTotalAmount;
    }

    public void setBuyerTotalAmount(String buyerTotalAmount) {
        this.buyerTotalAmount = buyerTotalAmount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object; it is null until one is loaded or set.
     */
    public java.util.List<SingleTradeInfo> getSingleTradeInfos() {
        return singleTradeInfos;
    }

    public void setSingleTradeInfos(java.util.List<SingleTradeInfo> singleTradeInfos) {
        this.singleTradeInfos = singleTradeInfos;
    }

    public String getSuccessCount() {
        return successCount;
    }

    public String getProcessCount() {
        return processCount;
    }
}
