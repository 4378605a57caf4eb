/*
 * Six String properties, duration, img, link, link_type, position and show_type, held in one
 * Serializable bean whose setters store values unchecked.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;

public class HomePoster implements Serializable {
    /**
     * Duration, position and every other field are Strings here, so a caller needing a number must
     * parse them itself and handle null or non-numeric text.
     */
    private String duration;
    private String img;
    private String link;
    private String link_type;
    private String position;
    private String show_type;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
}
