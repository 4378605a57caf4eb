/*
 * Holds one row of cached poster data: the image's raw bytes beside img, link, link_type and
 * countdown strings that share their names with fields of Poster's DataBean and ImgListBean.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;

/**
 * One cached launch poster row of the AD table.
 */
public class PosterDB implements Serializable {
    private String link;
    /**
     * getBytes and setBytes pass the array itself, not a copy, so writing into it afterwards
     * changes this row's bytes.
     */
    private byte[] bytes;
    private String countdown;
    private String img;
    private String link_type;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }
}
