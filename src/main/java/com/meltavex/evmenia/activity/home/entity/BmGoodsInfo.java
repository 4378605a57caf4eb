/*
 * Subclass of GoodsInfo that keeps marque and the presell flag in its own fields, defaulting to an
 * empty string and false, and returns them through its own accessors.
 */
package com.meltavex.evmenia.activity.home.entity;

import evmenia.library.GoodsInfo;

public class BmGoodsInfo extends GoodsInfo {
    private String marque = "";
    private boolean is_presell = false;
    private String brand_name = "";

    @Override
    public void setMarque(String marque) {
        this.marque = marque;
    }

    @Override
    public String getMarque() {
        return marque;
    }

    @Override
    public void setIs_presell(boolean is_presell) {
        this.is_presell = is_presell;
    }

    public boolean getIs_presell() {
        return is_presell;
    }
}
