/*
 * Groups four Serializable beans, hot, low_price, phone_buy and must_buy, each read and replaced
 * whole through its getter and setter. All four share ad_name, ad_des and original_img, and they
 * differ only in their price field: HotBean has goods_price, LowPriceBean ad_price, PhoneBuyBean
 * cheap_price and MustBuyBean none. The classes are separate, not one shared type, so code that
 * reads the common fields has to handle each class on its own.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;

/**
 * The nested beans implement Serializable as well, since serializing this object writes each of
 * them.
 */
public class IndexFourInfo implements Serializable {
    /**
     * Any of the four may be null when unset, so each should be checked before its fields are
     * read.
     */
    private HotBean hot;
    private LowPriceBean low_price;
    private PhoneBuyBean phone_buy;
    private MustBuyBean must_buy;

    public HotBean getHot() {
        return hot;
    }

    public void setHot(HotBean hot) {
        this.hot = hot;
    }

    public LowPriceBean getLow_price() {
        return low_price;
    }

    public void setLow_price(LowPriceBean low_price) {
        this.low_price = low_price;
    }

    public PhoneBuyBean getPhone_buy() {
        return phone_buy;
    }

    public void setPhone_buy(PhoneBuyBean phone_buy) {
        this.phone_buy = phone_buy;
    }

    public MustBuyBean getMust_buy() {
        return must_buy;
    }

    public void setMust_buy(MustBuyBean must_buy) {
        this.must_buy = must_buy;
    }

    /**
     * Price here is goods_price; LowPriceBean names its price ad_price, so code moving between the
     * two cannot use one getter.
     */
    public static class HotBean implements Serializable {
        private String ad_name;
        private String ad_des;
        private String goods_price;
        private String original_img;

        public String getAd_name() {
            return ad_name;
        }

        public void setAd_name(String ad_name) {
            this.ad_name = ad_name;
        }

        public String getAd_des() {
            return ad_des;
        }

        public void setAd_des(String ad_des) {
            this.ad_des = ad_des;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }
    }

    /**
     * Same shape as HotBean except the price comes from getAd_price.
     */
    public static class LowPriceBean implements Serializable {
        private String ad_name;
        private String ad_des;
        /**
         * Text, never parsed here; a caller comparing it with another price must convert both.
         */
        private String ad_price;
        private String original_img;

        public String getAd_name() {
            return ad_name;
        }

        public void setAd_name(String ad_name) {
            this.ad_name = ad_name;
        }

        public String getAd_des() {
            return ad_des;
        }

        public void setAd_des(String ad_des) {
            this.ad_des = ad_des;
        }

        public String getAd_price() {
            return ad_price;
        }

        public void setAd_price(String ad_price) {
            this.ad_price = ad_price;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }
    }

    /**
     * Price field is cheap_price, a String stored as given.
     */
    public static class PhoneBuyBean implements Serializable {
        private String ad_name;
        private String ad_des;
        private String cheap_price;
        private String original_img;

        public String getAd_name() {
            return ad_name;
        }

        public void setAd_name(String ad_name) {
            this.ad_name = ad_name;
        }

        public String getAd_des() {
            return ad_des;
        }

        public void setAd_des(String ad_des) {
            this.ad_des = ad_des;
        }

        public String getCheap_price() {
            return cheap_price;
        }

        public void setCheap_price(String cheap_price) {
            this.cheap_price = cheap_price;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }
    }

    /**
     * Has no price field at all, so a price display for this block has nothing to read from it.
     */
    public static class MustBuyBean implements Serializable {
        private String ad_name;
        private String ad_des;
        private String original_img;

        public String getAd_name() {
            return ad_name;
        }

        public void setAd_name(String ad_name) {
            this.ad_name = ad_name;
        }

        public String getAd_des() {
            return ad_des;
        }

        public void setAd_des(String ad_des) {
            this.ad_des = ad_des;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }
    }
}
