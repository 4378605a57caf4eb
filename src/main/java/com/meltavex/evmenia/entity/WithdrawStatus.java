/*
 * Holds a status label and its display color, both read-only strings stored as given.
 */
package com.meltavex.evmenia.entity;

public class WithdrawStatus {
    /**
     * text : 提现中
     * color : #E48282
     */

    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }
}
