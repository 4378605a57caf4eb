/*
 * Holds one follower relation: its ids, mobile number and nickname. It has getters only, so the
 * fields are filled only by reflection.
 */
package com.meltavex.evmenia.entity;

public class Fans {
    private int id;//粉丝id
    private int user_id;//用户ID
    /**
     * Distinct from id above; the two ints are stored separately and never compared here.
     */
    private int fans_id;//粉丝ID
    private String mobile;//手机号
    private String nickname;//昵称


    /**
     * 获取粉丝id
     */
    public int getId() {
        return id;
    }

    /**
     * 获取用户ID
     */
    public int getUser_id() {
        return user_id;
    }

    /**
     * 获取粉丝ID
     */
    public int getFans_id() {
        return fans_id;
    }

    /**
     * 获取手机号
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * 获取昵称
     */
    public String getNickname() {
        return nickname;
    }
}
