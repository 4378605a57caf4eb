/*
 * Holds an agent's profile, rebate, install-service flag, logistics choice and remark as read-only
 * fields with getters and no setters.
 */
package com.meltavex.evmenia.entity;

public class Marketing {
    private String nickname;//代理商昵称
    private String head_pic;//头像
    private int sex;//性别
    private int agent_rebates;//代理商返点
    /**
     * An int flag rather than a boolean; the values it accepts are not checked here.
     */
    private int install_service;//分公司是否支持安装服务
    /**
     * Repeats the two fields of Logistics but has no link to that class.
     */
    private int logistics_id;//物流id
    private String logistics_name;//物流名称
    private String remark;//用户备注
    private String mobile;//代理商手机号




    /**
     * 获取代理商昵称
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 获取头像
     */
    public String getHead_pic() {
        return head_pic;
    }

    /**
     * 获取代理商返点
     */
    public int getAgent_rebates() {
        return agent_rebates;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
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
}
