/*
 * Carries one coupon's display data; only name and condi_type can be written through setters, and
 * the other fields are read-only.
 */
package com.meltavex.evmenia.entity;

public class Coupon {
    private String name;//优惠券名称
    /**
     * Amounts and the end time are Strings, so any comparison or arithmetic needs parsing first;
     * money, condition, use_end_time and status have no setters and stay null unless filled by
     * reflection.
     */
    private String money;//优惠券面额
    private String condition;//最少购买金额
    private String use_end_time;//使用截止日期
    private String status;//优惠券状态
    /**
     * No check enforces the two values in the comment; any int is accepted.
     */
    private int condi_type;//1是商家 2是平台

    /**
     * @return 优惠券名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置优惠券名称
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return 优惠券面额
     */
    public String getMoney() {
        return money;
    }

    /**
     * @return 最少购买金额
     */
    public String getCondition() {
        return condition;
    }

    /**
     * @return 使用截止日期
     */
    public String getUse_end_time() {
        return use_end_time;
    }

    /**
     * @return 优惠券状态
     */
    public String getStatus() {
        return status;
    }

    public int getCondi_type() {
        return condi_type;
    }

    public void setCondi_type(int condi_type) {
        this.condi_type = condi_type;
    }
}
