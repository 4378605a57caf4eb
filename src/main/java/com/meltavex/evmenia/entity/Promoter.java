/*
 * Holds a promoter profile as read-only fields. Every member has only a getter, so values arrive
 * through reflection-based filling and never change through this class. Fields missing from the
 * input keep Java defaults: null for strings and 0 for ints.
 */
package com.meltavex.evmenia.entity;

public class Promoter {
    /**
     * "fans_count": 0,
     * "install_service": 1,
     * "logistics_id": 108,
     * "logistics_name": "测试物流商",
     * "remark": "伟大何人",
     * "agent_rebates": 3,
     * "sex": 1
     */

    private String nickname;
    private String mobile;
    private int fans_count;
    private int install_service;
    private int logistics_id;
    private String logistics_name;
    private String remark;
    private int agent_rebates;
    /**
     * sex is a bare int code, and the class attaches no meaning to its values.
     */
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getInstall_service() {
        return install_service;
    }

    public int getLogistics_id() {
        return logistics_id;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public String getRemark() {
        return remark;
    }

    public int getAgent_rebates() {
        return agent_rebates;
    }

    public int getSex() {
        return sex;
    }
}
