/*
 * Holds two values, an int type and a String password, as a Serializable bean with plain getters
 * and setters and no checks.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;

public class BindReturnData implements Serializable {
    private int type;
    private String password;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
