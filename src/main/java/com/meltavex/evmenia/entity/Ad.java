/*
 * Holds one advertisement entry as four private fields with matching getters and setters; values
 * pass through unchanged, with no validation and no derived state.
 */
package com.meltavex.evmenia.entity;

public class Ad {
    private int ad_id;//	广告id
    private String ad_link;//	广告链接
    private String ad_code;//	图标地址
    /**
     * Kept as a raw int; nothing in this class limits which values it may hold.
     */
    private int link_type;//	链接类别

    /**
     * 获取	广告id
     */
    public int getAd_id() {
        return ad_id;
    }

    /**
     * 获取	广告链接
     */
    public String getAd_link() {
        return ad_link;
    }

    /**
     * 获取	图标地址
     */
    public String getAd_code() {
        return ad_code;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }
}
