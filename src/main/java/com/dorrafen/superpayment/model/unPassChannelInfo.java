package com.dorrafen.superpayment.model;

import java.io.Serializable;

/**
 * A verification channel the user has not passed.
 */
public class unPassChannelInfo implements Serializable {
    private String bankName;
    private String channelCode;
    private String channelName;
    private String icon;
    private String tips;
    private String cardNo;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
