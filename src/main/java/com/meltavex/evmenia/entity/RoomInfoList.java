/*
 * Describes one pavilion by its numeric id, name, address, business hours, phone and image URL,
 * each read and written through its own getter and setter.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class RoomInfoList implements Serializable {
    /**
     * pavilion_id is an int that defaults to 0, so an unset id can't be told apart from an id of
     * 0.
     */
    private int pavilion_id;
    private String pavilion_name;
    private String address;
    /**
     * business_hour is one free-form string; nothing here splits it into opening and closing
     * times.
     */
    private String business_hour;
    private String phone;
    private String img_url;

    public int getPavilion_id() {
        return pavilion_id;
    }

    public void setPavilion_id(int pavilion_id) {
        this.pavilion_id = pavilion_id;
    }

    public String getPavilion_name() {
        return pavilion_name;
    }

    public void setPavilion_name(String pavilion_name) {
        this.pavilion_name = pavilion_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_hour() {
        return business_hour;
    }

    public void setBusiness_hour(String business_hour) {
        this.business_hour = business_hour;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
