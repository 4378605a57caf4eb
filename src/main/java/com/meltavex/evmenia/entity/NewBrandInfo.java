/*
 * Carries one goods item with its price, image, name and brand name, every field a String behind a
 * getter and setter.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class NewBrandInfo implements Serializable {
    private String goods_id;
    /**
     * price is text, not a number, so sums or comparisons need parsing first; Double.parseDouble
     * throws on null or non-numeric text.
     */
    private String price;
    private String original_img;
    private String goods_name;
    private String brand_name;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
