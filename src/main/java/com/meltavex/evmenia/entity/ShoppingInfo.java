/*
 * Groups one store's goods list with its id, name, message and three price totals, plus a boolean
 * selection flag; every field is set and read on its own through its accessors.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One store's group of goods in the cart or in an order, with that store's totals; selectAll is the cart's local check state.
 */
public class ShoppingInfo implements Serializable {
    private String store_id;
    private String store_name;
    private String message;
    /**
     * The totals are stored as given, and nothing here recomputes them from goods_list, so
     * replacing or editing the list leaves them unchanged. Because they are doubles, sums carry
     * binary rounding: for example, 0.1 + 0.2 yields 0.30000000000000004.
     */
    private double store_total_price;
    private double store_shipping_price;
    private double store_install_price;
    private List<GoodsInfo> goods_list;
    /**
     * selectAll is not derived from goods_list either, so code that checks or unchecks items must
     * update it itself; it starts as false.
     */
    private boolean selectAll;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getStore_total_price() {
        return store_total_price;
    }

    public void setStore_total_price(double store_total_price) {
        this.store_total_price = store_total_price;
    }

    public double getStore_shipping_price() {
        return store_shipping_price;
    }

    public void setStore_shipping_price(double store_shipping_price) {
        this.store_shipping_price = store_shipping_price;
    }

    public double getStore_install_price() {
        return store_install_price;
    }

    public void setStore_install_price(double store_install_price) {
        this.store_install_price = store_install_price;
    }

    public List<GoodsInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
