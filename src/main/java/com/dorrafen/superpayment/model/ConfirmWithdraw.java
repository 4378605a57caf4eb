/*
 * Holds a withdrawal outcome as six read-only strings. Amounts, charge and expected time are raw
 * text that callers must parse themselves.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * Answer of a confirmed withdrawal.
 */
public class ConfirmWithdraw implements Serializable {
    private String applyAmount;
    private String bizStatus;
    private String cardNo;
    private String charge;
    private String expectTime;
    private String resultMessage;

    public String getApplyAmount() {
        return applyAmount;
    }

    /**
     * A string status, so compare it with equals rather than ==.
     */
    public String getBizStatus() {
        return bizStatus;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCharge() {
        return charge;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
