/*
 * Describes one navigation entry by its position, icon URL, jump type, link and type id, each read
 * and written through its own getter and setter.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class LeftAndRightNavigation implements Serializable {
    private int position;
    private String icon_url;
    /**
     * The int fields default to 0, so an entry whose position, jump_type or type_id was never set
     * reads the same as one set to 0.
     */
    private int jump_type;
    private String link;
    private int type_id;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
