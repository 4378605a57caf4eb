/*
 * Serializable bean with one address's name and its is_default int, each read and written through
 * a getter and setter named after the snake_case field.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class AddressList implements Serializable {
    private int is_default;
    private String address_name;

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }
}
