/*
 * Combines a picture, a list of CatListBean categories, each an id and name, and a list of
 * ListBean goods, each with an id, an int cat_id1, names, image and three price strings,
 * goods_price, buy_price and cheap_price. All nested types are static and Serializable so the
 * whole structure can be serialized together. No method computes anything; setters store
 * references as given.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;
import java.util.List;

public class PhoneBuyEntity implements Serializable {
    private String picture;
    /**
     * Null until set; the list reference is kept as passed, not copied.
     */
    private List<CatListBean> cat_list;
    /**
     * Goods records, held apart from cat_list.
     */
    private List<ListBean> list;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<CatListBean> getCat_list() {
        return cat_list;
    }

    public void setCat_list(List<CatListBean> cat_list) {
        this.cat_list = cat_list;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class CatListBean implements Serializable {
        /**
         * The category id is a String here while ListBean.cat_id1 is an int, so any comparison
         * between the two must convert one side, for example Integer.parseInt on cat_id or
         * String.valueOf on cat_id1.
         */
        private String cat_id;
        private String cat_name;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }
    }

    public static class ListBean implements Serializable {
        private String goods_id;
        /**
         * Primitive, so an unset value reads 0.
         */
        private int cat_id1;
        private String goods_name;
        private String brand_name;
        private String original_img;
        /**
         * Three separate price strings are kept side by side with no rule tying them together;
         * nothing here checks their order or format.
         */
        private String goods_price;
        private String buy_price;
        private String cheap_price;
        private String spec_key_name;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getCat_id1() {
            return cat_id1;
        }

        public void setCat_id1(int cat_id1) {
            this.cat_id1 = cat_id1;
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

        public String getBuy_price() {
            return buy_price;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public String getCheap_price() {
            return cheap_price;
        }

        public void setCheap_price(String cheap_price) {
            this.cheap_price = cheap_price;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public void setSpec_key_name(String spec_key_name) {
            this.spec_key_name = spec_key_name;
        }
    }
}
