/*
 * Describes one quick-menu entry with getters only. param stays a String even when it holds
 * digits, as in the sample, so any numeric use needs a conversion. menu_icon, absent from the
 * sample, is null when not supplied.
 */
package com.meltavex.evmenia.entity;

public class QuickMenu {
    /**
     * "menu_id": 1,
     * "menu_name": "我的拼团",
     * "display": 1,
     * "menu_type": 1,
     * "param": "1"
     */

    private int menu_id;
    private String menu_name;
    private String menu_icon;
    private int display;
    private int menu_type;
    private String param;

    public int getMenu_id() {
        return menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public int getDisplay() {
        return display;
    }

    public int getMenu_type() {
        return menu_type;
    }

    public String getParam() {
        return param;
    }
}
