/*
 * Pairs a string key with a double price; price reads 0.0 until it is set, which is the same as an
 * explicit zero price.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class SpecialPreValueInfo implements Serializable {
    private String key;
    private double price;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
