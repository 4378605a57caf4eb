/*
 * Read-only holder of the user reply; with getters only, its private fields, named after the reply
 * keys, are filled by direct field access.
 */
package com.meltavex.evmenia.wxapi;

/**
 * WeChat user info reply (sns/userinfo).
 */
public class Userinfo {
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
