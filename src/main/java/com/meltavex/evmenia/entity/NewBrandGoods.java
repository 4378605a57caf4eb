/*
 * Carries one goods item for a brand listing: its id, image, mobile name and goods name, all
 * strings with plain accessors.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class NewBrandGoods implements Serializable {
    /**
     * goods_id is a String here, while SpikeGoods keeps goods_id as an int, so moving ids between
     * the two needs a conversion.
     */
    private String goods_id;
    private String original_img;
    private String mobile_name;
    private String goods_name;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getMobile_name() {
        return mobile_name;
    }

    public void setMobile_name(String mobile_name) {
        this.mobile_name = mobile_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
