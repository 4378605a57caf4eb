/*
 * Flat, serializable holder for one coupon with id, name, money and condition, all Strings. It has
 * the same four-field shape as CouponInfo.ListBean but is a separate type, so values must be
 * copied field by field between the two.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class CouponList implements Serializable {
    private String id;
    private String name;
    private String money;
    private String condition;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
