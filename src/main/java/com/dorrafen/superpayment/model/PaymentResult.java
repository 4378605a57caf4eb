/*
 * Holds a payment outcome. Amounts and status are text that callers must parse or compare by
 * value. The nested OfflinePayItem carries transfer details and may be null.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of a payment.
 */
public class PaymentResult implements Serializable {
    /**
     * Has a getter only, so it stays as it was loaded.
     */
    private String balanceQuota;
    private OfflinePayItem offlinePayParm;
    private String promoteAccount;
    private String tradeAmount;
    private String tradeNo;
    private String tradeStatus;

    public String getBalanceQuota() {
        return balanceQuota;
    }

    /**
     * Returns the nested object itself, so changes made through its setters alter this result too.
     */
    public OfflinePayItem getOfflinePayParm() {
        return offlinePayParm;
    }

    public String getPromoteAccount() {
        return promoteAccount;
    }

    public void setPromoteAccount(String promoteAccount) {
        this.promoteAccount = promoteAccount;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * A string status, so compare it with equals rather than ==.
     */
    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
