/*
 * Adds a store's name, sales text and select flag to the library summary it extends, through plain
 * accessors. The superclass is written in full because it shares this class's simple name.
 */
package com.meltavex.evmenia.entity;

/**
 * A store in a list: the evmenia.library.StoreInfo summary plus name, sales and selection (1 = selected).
 */
public class StoreInfo extends evmenia.library.StoreInfo {
    private String store_name;
    private String store_sales;
    private int is_select;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_sales() {
        return store_sales;
    }

    public void setStore_sales(String store_sales) {
        this.store_sales = store_sales;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }
}
