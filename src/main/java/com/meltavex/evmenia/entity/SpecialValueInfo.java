/*
 * Holds one spec combination of a product: its key, display name, price, original price, stock
 * count and a hasWithLight flag. Strings start empty and counts start at 0. price and
 * original_price are ints with getters only, so they cannot be changed through this class, and
 * nothing here checks key against key_name.
 */
package com.meltavex.evmenia.entity;

public class SpecialValueInfo {
    /**
     * "key":"供货形式:[2_3]","key_name":"供货形式:[客供客装]","price":0,"store_count":4}
     */

    private String key = "";
    private int price;
    private int original_price;
    private int store_count = 0;
    private int hasWithLight = 0;
    private String key_name = "";

    public int getHasWithLight() {
        return hasWithLight;
    }

    public void setHasWithLight(int hasWithLight) {
        this.hasWithLight = hasWithLight;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getPrice() {
        return price;
    }

    public int getStore_count() {
        return store_count;
    }

    public void setStore_count(int store_count) {
        this.store_count = store_count;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }
}
