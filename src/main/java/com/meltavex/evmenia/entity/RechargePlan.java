/*
 * Describes one recharge scheme by its int id, with the paid amount and the given amount both kept
 * as strings.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class RechargePlan implements Serializable {
    private int scheme_id;
    /**
     * Because pay_money and given_money are strings, they need parsing before they can be added or
     * compared as amounts.
     */
    private String pay_money;
    private String given_money;

    public int getScheme_id() {
        return scheme_id;
    }

    public void setScheme_id(int scheme_id) {
        this.scheme_id = scheme_id;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getGiven_money() {
        return given_money;
    }

    public void setGiven_money(String given_money) {
        this.given_money = given_money;
    }
}
