/*
 * One Serializable record with an int id, an int is_get and three String fields for brand name,
 * image and style name, exposed through getters and setters that store values as given.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;

public class GiftOrderList implements Serializable {
    private int id;
    /**
     * Primitive, so it reads 0 when the value was never set.
     */
    private int is_get;
    private String brand_name;
    private String img;
    private String style_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_get() {
        return is_get;
    }

    public void setIs_get(int is_get) {
        this.is_get = is_get;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }
}
