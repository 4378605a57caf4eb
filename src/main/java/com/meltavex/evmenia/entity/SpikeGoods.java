/*
 * Holds one flash-sale slot: its id, picture, int start and end times, an int kill_price and a
 * list of KillGoodsBean items. Each item has a goods id, goods name, image, marque, key_name,
 * price text and two int counts. Readers go from the slot to getKill_goods() and then to each
 * item. The list is null until it is set.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One flash-sale time slot with its goods; start_time and end_time are unix seconds.
 */
public class SpikeGoods implements Serializable {
    private int id;
    private String picture;
    /**
     * Because the times are int seconds, they convert to milliseconds only with long arithmetic:
     * start_time 1600000000 times 1000L gives 1600000000000, while int multiplication overflows.
     * end_time minus start_time gives the slot length, for example 3600 for one hour.
     */
    private int start_time;
    private int end_time;
    /**
     * kill_price is an int while KillGoodsBean.goods_price is a String, so comparing the two needs
     * the string parsed first.
     */
    private int kill_price;
    private List<KillGoodsBean> kill_goods;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getKill_price() {
        return kill_price;
    }

    public void setKill_price(int kill_price) {
        this.kill_price = kill_price;
    }

    public List<KillGoodsBean> getKill_goods() {
        return kill_goods;
    }

    public void setKill_goods(List<KillGoodsBean> kill_goods) {
        this.kill_goods = kill_goods;
    }

    public static class KillGoodsBean implements Serializable {
        /**
         * goods_id is an int here, though NewBrandGoods and NewBrandInfo keep goods_id as a
         * String.
         */
        private int goods_id;
        private String goods_name;
        private String original_img;
        private String marque;
        private String key_name;
        private String goods_price;
        /**
         * stock and store_count are separate ints, and neither is derived from the other; both
         * read 0 when unset.
         */
        private int stock;
        private int store_count;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

        public String getMarque() {
            return marque;
        }

        public void setMarque(String marque) {
            this.marque = marque;
        }

        public String getKey_name() {
            return key_name;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getStore_count() {
            return store_count;
        }

        public void setStore_count(int store_count) {
            this.store_count = store_count;
        }
    }
}
