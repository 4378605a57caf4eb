/*
 * Collects the home-page ad slots of one response into a single object. Five slot types carry
 * ad_link, link_type and ad_code, while four new-user slot types carry only ad_code. Most slots
 * are single objects, but new_user_right and ad2_list are lists, so code rendering them must loop
 * and handle empty or null lists. Each slot is its own static nested class even where the fields
 * match, so the types cannot be swapped for one another without copying. Every class implements
 * Serializable, so the whole layout can be written with Java serialization.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class HomeAdListInfo implements Serializable {
    /**
     * Each slot field is null until set, so code reading a slot that a response did not include
     * must check for null before calling its getters.
     */
    private Ad1Bean ad1;
    private DengBuLuo deng_bu_luo;
    private NewUserMainBgBean new_user_main_bg;
    private NewUserLeftBean new_user_left;
    private NewUserBottomBean new_user_bottom;
    /**
     * This is a list-typed slot, and its getter returns the stored reference, so a caller that
     * sorts or edits the returned list changes this object.
     */
    private List<NewUserRightBean> new_user_right;
    private List<Ad2ListBean> ad2_list;
    private Ad3Bean ad3;
    private Ad4Bean ad4;

    public Ad1Bean getAd1() {
        return ad1;
    }

    public void setAd1(Ad1Bean ad1) {
        this.ad1 = ad1;
    }

    public DengBuLuo getDeng_bu_luo() {
        return deng_bu_luo;
    }

    public void setDeng_bu_luo(DengBuLuo deng_bu_luo) {
        this.deng_bu_luo = deng_bu_luo;
    }

    public NewUserMainBgBean getNew_user_main_bg() {
        return new_user_main_bg;
    }

    public void setNew_user_main_bg(NewUserMainBgBean new_user_main_bg) {
        this.new_user_main_bg = new_user_main_bg;
    }

    public NewUserLeftBean getNew_user_left() {
        return new_user_left;
    }

    public void setNew_user_left(NewUserLeftBean new_user_left) {
        this.new_user_left = new_user_left;
    }

    public NewUserBottomBean getNew_user_bottom() {
        return new_user_bottom;
    }

    public void setNew_user_bottom(NewUserBottomBean new_user_bottom) {
        this.new_user_bottom = new_user_bottom;
    }

    public List<NewUserRightBean> getNew_user_right() {
        return new_user_right;
    }

    public void setNew_user_right(List<NewUserRightBean> new_user_right) {
        this.new_user_right = new_user_right;
    }

    public List<Ad2ListBean> getAd2_list() {
        return ad2_list;
    }

    public void setAd2_list(List<Ad2ListBean> ad2_list) {
        this.ad2_list = ad2_list;
    }

    public Ad3Bean getAd3() {
        return ad3;
    }

    public void setAd3(Ad3Bean ad3) {
        this.ad3 = ad3;
    }

    public Ad4Bean getAd4() {
        return ad4;
    }

    public void setAd4(Ad4Bean ad4) {
        this.ad4 = ad4;
    }

    /**
     * Ad1Bean, DengBuLuo, Ad2ListBean, Ad3Bean and Ad4Bean all carry the same three String fields
     * but share no supertype other than Object and Serializable. A helper written for one
     * therefore cannot accept another without overloads or copying.
     */
    public static class Ad1Bean implements Serializable {
        private String ad_link;
        /**
         * link_type is a String with no values defined in this class, so callers decide how it
         * selects the handling of ad_link.
         */
        private String link_type;
        private String ad_code;

        public String getAd_link() {
            return ad_link;
        }

        public void setAd_link(String ad_link) {
            this.ad_link = ad_link;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        /**
         * ad_code is a String in every slot type, and nothing here checks that it is non-empty.
         */
        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }

    /**
     * Same three fields as Ad1Bean, but a separate type bound to the deng_bu_luo field.
     */
    public static class DengBuLuo implements Serializable {
        private String ad_link;
        private String link_type;
        private String ad_code;

        public String getAd_link() {
            return ad_link;
        }

        public void setAd_link(String ad_link) {
            this.ad_link = ad_link;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }

    /**
     * The four new-user types each hold only ad_code and no link fields, so these slots carry no
     * link data at all.
     */
    public static class NewUserMainBgBean implements Serializable {
        private String ad_code;

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }

    public static class NewUserLeftBean implements Serializable {
        private String ad_code;

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }

    public static class NewUserBottomBean implements Serializable {
        private String ad_code;

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }

    /**
     * Elements of the new_user_right list, the only repeated slot among the four new-user types.
     */
    public static class NewUserRightBean implements Serializable {
        private String ad_code;

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }

    /**
     * Elements of ad2_list, the only list among the linked slot types.
     */
    public static class Ad2ListBean implements Serializable {
        private String ad_link;
        private String link_type;
        private String ad_code;

        public String getAd_link() {
            return ad_link;
        }

        public void setAd_link(String ad_link) {
            this.ad_link = ad_link;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }

    /**
     * Ad3Bean and Ad4Bean repeat the three-field shape once more, and each is bound to a single
     * slot field.
     */
    public static class Ad3Bean implements Serializable {
        private String ad_link;
        private String link_type;
        private String ad_code;

        public String getAd_link() {
            return ad_link;
        }

        public void setAd_link(String ad_link) {
            this.ad_link = ad_link;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }

    public static class Ad4Bean implements Serializable {
        private String ad_link;
        private String link_type;
        private String ad_code;

        public String getAd_link() {
            return ad_link;
        }

        public void setAd_link(String ad_link) {
            this.ad_link = ad_link;
        }

        public String getLink_type() {
            return link_type;
        }

        public void setLink_type(String link_type) {
            this.link_type = link_type;
        }

        public String getAd_code() {
            return ad_code;
        }

        public void setAd_code(String ad_code) {
            this.ad_code = ad_code;
        }
    }
}
