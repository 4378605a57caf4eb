/*
 * Describes one showroom for display: name, image, hours, phone, address, a text field, a banner
 * list and map coordinates. The string fields start as empty strings, so their getters return null
 * only if a null is written into them. banner starts null, and the coordinates start at 0.0.
 */
package com.meltavex.evmenia.entity;

import evmenia.library.BaseData;
import evmenia.library.ImInfo;

import java.util.List;

public class ShowRoomInfo extends BaseData {
    private String pavilion_id = "";
    /**
     * 展厅名称
     */
    private String pavilion_name = "";
    /**
     * 展厅头像图片地址
     */
    private String img_url = "";
    /**
     * 营业时间
     */
    private String business_hour = "";
    /**
     * 联系电话
     */
    private String phone = "";
    /**
     * 展厅地址
     */
    private String address = "";
    /**
     * 展厅简介
     */
    private String floor_space = "";
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;

    public String getPavilion_id() {
        return pavilion_id;
    }

    public void setPavilion_id(String pavilion_id) {
        this.pavilion_id = pavilion_id;
    }

    public String getPavilion_name() {
        return pavilion_name;
    }

    public void setPavilion_name(String pavilion_name) {
        this.pavilion_name = pavilion_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFloor_space() {
        return floor_space;
    }

    public void setFloor_space(String floor_space) {
        this.floor_space = floor_space;
    }

    public List<ImInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<ImInfo> banner) {
        this.banner = banner;
    }

    /**
     * banner is declared below its accessors, which Java allows. Its getter returns the stored
     * list reference, or null when none was set.
     */
    private List<ImInfo> banner = null;

    public double getLongitude() {
        // longitude and latitude have getters only and default to 0.0, which cannot be told apart
        // from a real zero coordinate.
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
