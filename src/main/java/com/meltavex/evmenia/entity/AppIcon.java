/*
 * Serializable holder of a single icon_ident string with its getter and setter.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class AppIcon implements Serializable {
    private String icon_ident;

    public String getIcon_ident() {
        return icon_ident;
    }

    public void setIcon_ident(String icon_ident) {
        this.icon_ident = icon_ident;
    }
}
