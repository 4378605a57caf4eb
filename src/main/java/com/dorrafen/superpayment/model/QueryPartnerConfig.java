/*
 * Holds the partner limits and channels. Every amount is text that must be parsed before it is
 * compared with a trade amount.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * What the partner allows: pay channels and amount limits.
 */
public class QueryPartnerConfig implements Serializable {
    private String baseAmount;
    private String fingerprintMaxAmount;
    /**
     * One string, not a list; any splitting into several channels is up to the caller.
     */
    private String payChannel;
    private String singleMaxAmount;

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getFingerprintMaxAmount() {
        return fingerprintMaxAmount;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getSingleMaxAmount() {
        return singleMaxAmount;
    }
}
