/*
 * Holds a shop application's details as strings, from the brand description and address through
 * the ID card and store images to the amount and trade number, and exposes them only through
 * getters.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

/**
 * The user's shop application as SubStore/apply gives it back (the fields submitApply sent), with
 * the deposit still owed: money and trade_no, empty once it is paid.
 */
public class ShopMessages implements Serializable {
    /**
     * No code in this class assigns these fields, so they stay null unless something outside fills
     * them by reflection or by Java deserialization.
     */
    private String brand_description;
    private String address;
    private String business_number;
    private String id_card;
    private String card_front;
    private String card_back;
    private String card_hand;
    private String store_sign;
    private String store_environment;
    private String store_cash;
    private String business_img;
    /**
     * money is kept as text, so any arithmetic on it needs parsing first, and Double.parseDouble
     * throws on null or non-numeric input.
     */
    private String money;
    private String trade_no;

    public String getBrand_description() {
        return brand_description;
    }

    public String getAddress() {
        return address;
    }

    public String getBusiness_number() {
        return business_number;
    }

    public String getId_card() {
        return id_card;
    }

    public String getCard_front() {
        return card_front;
    }

    public String getCard_back() {
        return card_back;
    }

    public String getCard_hand() {
        return card_hand;
    }

    public String getStore_sign() {
        return store_sign;
    }

    public String getStore_environment() {
        return store_environment;
    }

    public String getStore_cash() {
        return store_cash;
    }

    public String getBusiness_img() {
        return business_img;
    }

    public String getMoney() {
        return money;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
