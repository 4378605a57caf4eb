package com.dorrafen.superpayment.ui.activities.spmt;

/**
 * One pay type offered by the cashier, by its display name ("银行卡支付", "微信支付", ...).
 */
public class PayType {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
