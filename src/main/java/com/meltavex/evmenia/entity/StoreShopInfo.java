package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class StoreShopInfo implements Serializable {
    private String store_id;
    private String store_name;
    private String store_logo;
    private String store_zy;
    private String store_goods_count;
    private String store_sales;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getStore_zy() {
        return store_zy;
    }

    public void setStore_zy(String store_zy) {
        this.store_zy = store_zy;
    }

    public String getStore_goods_count() {
        return store_goods_count;
    }

    public void setStore_goods_count(String store_goods_count) {
        this.store_goods_count = store_goods_count;
    }

    public String getStore_sales() {
        return store_sales;
    }

    public void setStore_sales(String store_sales) {
        this.store_sales = store_sales;
    }
}
