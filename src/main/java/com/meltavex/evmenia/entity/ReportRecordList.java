/*
 * Holds one record of a creation time, bank name, account bank, account name, status and money
 * amount, with a getter and setter for each.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class ReportRecordList implements Serializable {
    /**
     * create_time and status are plain strings with no format checked here, so ordering records by
     * time needs the strings parsed or laid out in a known, sortable form.
     */
    private String create_time;
    private String bank_name;
    private String account_bank;
    private String account_name;
    private String status;
    /**
     * money is a double that defaults to 0.0 when unset, which reads the same as a real zero
     * amount.
     */
    private double money;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_bank() {
        return account_bank;
    }

    public void setAccount_bank(String account_bank) {
        this.account_bank = account_bank;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
