/*
 * Built by the caller through its setters, unlike the answer models. A new instance has all three
 * fields null until they are set.
 */
package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * What a WeChat / UnionPay order is paid with.
 */
public class PayBankOrderInfo implements Serializable {
    private String deviceType;
    private String payChannel;
    private String wxAppid;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * No check ties this to payChannel; the caller decides when it is set.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getWxAppid() {
        return wxAppid;
    }
}
