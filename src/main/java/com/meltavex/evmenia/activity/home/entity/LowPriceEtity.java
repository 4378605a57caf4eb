/*
 * Pairs a title and a picture with a list of ListBean goods records, each a goods id, name, brand
 * name, image, price text and an int sales_sum, all in Serializable beans.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;
import java.util.List;

public class LowPriceEtity implements Serializable {
    private String title;
    private String picture;
    /**
     * Null until set; an empty list and an unset one are different states a caller has to tell
     * apart.
     */
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static and Serializable so that serializing the outer bean can write each list element; a
     * non-serializable element would throw.
     */
    public static class ListBean implements Serializable {
        private String goods_id;
        private String goods_name;
        private String brand_name;
        private String original_img;
        /**
         * Price stays a String; nothing here parses or formats it.
         */
        private String goods_price;
        /**
         * Primitive int, so an unset sales_sum is 0, not null.
         */
        private int sales_sum;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public int getSales_sum() {
            return sales_sum;
        }

        public void setSales_sum(int sales_sum) {
            this.sales_sum = sales_sum;
        }
    }
}
