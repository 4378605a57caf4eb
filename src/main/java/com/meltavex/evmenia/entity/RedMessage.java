/*
 * Carries one message entry with a banner, link, title, description and image URL, every field a
 * String behind a getter and setter.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

public class RedMessage implements Serializable {
    /**
     * Fields are null until set and nothing here supplies defaults, so callers that display them
     * must handle null.
     */
    private String banner;
    private String link;
    private String title;
    private String descript;
    private String img_url;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
