/*
 * Records a recharge order: its amount as a double, plus tradeNo, order_no and pay_type strings.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class RechargeOrder implements Serializable {
    private double money;
    /**
     * tradeNo and order_no are separate fields and neither is derived from the other, so each must
     * be set on its own.
     */
    private String tradeNo;
    private String order_no;
    private String pay_type;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
