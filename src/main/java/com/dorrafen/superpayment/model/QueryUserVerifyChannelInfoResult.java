/*
 * Holds a user's identity fields, a required count and two channel lists, passed and not passed.
 * Every field has a setter, so callers can rebuild or edit it after loading.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * The verification channels of a user.
 */
public class QueryUserVerifyChannelInfoResult implements Serializable {
    private String certNo;
    private String mobileNo;
    private String realName;
    /**
     * Text, so it must be parsed before it is compared with the size of a channel list.
     */
    private String requireNum;
    private java.util.List<PassChannelInfo> passChannelInfos;
    private java.util.List<unPassChannelInfo> unPassChannelInfos;

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRequireNum() {
        return requireNum;
    }

    public void setRequireNum(String requireNum) {
        this.requireNum = requireNum;
    }

    /**
     * Returns the stored list itself; adding to or removing from it changes this object.
     */
    public java.util.List<PassChannelInfo> getPassChannelInfos() {
        return passChannelInfos;
    }

    /**
     * Replaces the list reference without copying, so the caller and this object share the list
     * from then on.
     */
    public void setPassChannelInfos(java.util.List<PassChannelInfo> passChannelInfos) {
        this.passChannelInfos = passChannelInfos;
    }

    /**
     * For this object to serialize, the list and its elements must also be serializable.
     */
    public java.util.List<unPassChannelInfo> getUnPassChannelInfos() {
        return unPassChannelInfos;
    }

    public void setUnPassChannelInfos(java.util.List<unPassChannelInfo> unPassChannelInfos) {
        this.unPassChannelInfos = unPassChannelInfos;
    }
}
