/*
 * Holds one product review as plain fields: the reviewer's avatar and nickname, the text, a time,
 * a rating, an anonymity value and a list of image strings.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class EvaluateInfo implements Serializable {
    private String time;
    private String head_pic;
    private String content;
    /**
     * A float, so ratings can be fractional, and it reads 0 when unset.
     */
    private float goods_rank;
    /**
     * An int rather than a boolean, and this class gives its values no meaning, so callers decide
     * how to read it.
     */
    private int is_anonymous;
    private String nickname;
    /**
     * Null until set, so check it before iterating.
     */
    private List<String> img;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getGoods_rank() {
        return goods_rank;
    }

    public void setGoods_rank(float goods_rank) {
        this.goods_rank = goods_rank;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
