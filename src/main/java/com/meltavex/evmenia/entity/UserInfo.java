/*
 * Holds the user's ids, contact fields, profile data and several int flags together with a YjfInfo
 * payment object, each behind a plain accessor with no checks. Ints start at 0 and references at
 * null until set. Java serialization of a UserInfo with a non-null yijifuInfo also needs YjfInfo
 * to be Serializable, or writing fails with NotSerializableException.
 */
package com.meltavex.evmenia.entity;

import evmenia.library.YjfInfo;
import java.io.Serializable;

/**
 * The logged-in user as the login calls return it; yijifuInfo is the payment account.
 */
public class UserInfo implements Serializable {
    private int user_id;
    private String hash;
    /**
     * mobile and tel are separate fields, and neither is checked for format.
     */
    private String mobile;
    /**
     * Kept as whatever String the setter was given; the class neither transforms nor checks it.
     */
    private String password;
    private String nickname;
    private String email;
    private String tel;
    private String head_pic;
    /**
     * sex, user_type, is_vip and show_person_info are plain ints; no setter limits their values.
     */
    private int sex;
    private int user_type;
    private int is_vip;
    /**
     * logistics_id and store_id are plain ints that read 0 until a value is stored.
     */
    private int logistics_id;
    private int show_person_info;
    private int store_id;
    /**
     * The library's account object is held by reference; getYijifuInfo returns that same object,
     * so changes made through it show here.
     */
    private YjfInfo yijifuInfo;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_id(int logistics_id) {
        this.logistics_id = logistics_id;
    }

    public int getShow_person_info() {
        return show_person_info;
    }

    public void setShow_person_info(int show_person_info) {
        this.show_person_info = show_person_info;
    }

    public int getStore_id() {
        return store_id;
    }

    public YjfInfo getYijifuInfo() {
        return yijifuInfo;
    }

    public void setYijifuInfo(YjfInfo yijifuInfo) {
        this.yijifuInfo = yijifuInfo;
    }
}
