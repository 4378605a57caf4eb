/*
 * Wraps a list of goods, each a GoodsBean of text fields for id, picture, name, price, spec,
 * sales, brand and marque, plus three int flags. Nothing is computed. getGoods hands back the very
 * list setGoods stored, or null before any set. Callers must check for null before looping, and
 * edits made through the returned list change this object.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class StoreGoods implements Serializable {
    /**
     * Java serialization writes every element of this list, so the list implementation set here
     * must itself be Serializable, as GoodsBean is.
     */
    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class GoodsBean implements Serializable {
        /**
         * The goods id is text here, unlike the int order_id of the order classes, so comparing
         * across them needs a conversion.
         */
        private String goods_id;
        private String picture;
        private String goods_name;
        /**
         * Price and sales count are stored as text; any arithmetic on them needs a parse first,
         * which this class never does.
         */
        private String buy_price;
        private String spec_key_name;
        private String sales_num;
        private String brand_name;
        /**
         * is_new, is_hot and is_recommend are plain ints with no range check; each reads 0 until
         * its setter runs.
         */
        private int is_new;
        private int is_hot;
        private int is_recommend;
        private String marque;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getBuy_price() {
            return buy_price;
        }

        public void setBuy_price(String buy_price) {
            this.buy_price = buy_price;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public void setSpec_key_name(String spec_key_name) {
            this.spec_key_name = spec_key_name;
        }

        public String getSales_num() {
            return sales_num;
        }

        public void setSales_num(String sales_num) {
            this.sales_num = sales_num;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(int is_recommend) {
            this.is_recommend = is_recommend;
        }

        public String getMarque() {
            return marque;
        }

        public void setMarque(String marque) {
            this.marque = marque;
        }
    }
}
