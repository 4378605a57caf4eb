/*
 * Holds the paying user's identity, balance, limits and account states as eighteen read-only
 * strings. There are no setters or constructor, so the values stay as they were loaded. Amounts
 * need parsing, and statuses need equals.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * The paying user and the account state.
 */
public class UserInfo implements Serializable {
    private String accountLevel;
    private String accountStatus;
    private String address;
    /**
     * Text, not a number; parse it before adding or comparing, and note it may be null.
     */
    private String balance;
    private String balanceQuota;
    private String certNo;
    /**
     * Like every status field here, a string that must be compared by value.
     */
    private String certifyStatus;
    private String failReason;
    private String licenseValidTime;
    /**
     * Kept apart from balanceQuota; neither limit is worked out from the other.
     */
    private String microMaxAmount;
    private String microPayStatus;
    private String mobileNo;
    private String openPayAccountTime;
    private String realName;
    private String remind;
    /**
     * The server's time as text; its format is not checked here, so parse it with care.
     */
    private String serverTime;
    private String updateValidityStatus;
    private String userId;

    public String getAccountLevel() {
        return accountLevel;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAddress() {
        return address;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceQuota() {
        return balanceQuota;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCertifyStatus() {
        return certifyStatus;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getLicenseValidTime() {
        return licenseValidTime;
    }

    public String getMicroMaxAmount() {
        return microMaxAmount;
    }

    public String getMicroPayStatus() {
        return microPayStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getOpenPayAccountTime() {
        return openPayAccountTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemind() {
        return remind;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getUpdateValidityStatus() {
        return updateValidityStatus;
    }

    public String getUserId() {
        return userId;
    }
}
