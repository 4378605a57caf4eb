/*
 * Carries two lists, one of ListBean money and send_num pairs and one of CouponListBean entries,
 * as Serializable beans; the nested classes implement Serializable too, since serializing the
 * outer object writes every list element and would throw NotSerializableException on any element
 * that is not.
 */
package com.meltavex.evmenia.activity.home.entity;

import java.io.Serializable;
import java.util.List;

public class GiftList implements Serializable {
    private List<ListBean> list;
    /**
     * Null until set, so callers reading it should expect null as well as an empty list.
     */
    private List<CouponListBean> coupon_list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<CouponListBean> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CouponListBean> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public static class ListBean implements Serializable {
        /**
         * Kept as text; nothing here parses it.
         */
        private String money;
        private String send_num;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getSend_num() {
            return send_num;
        }

        public void setSend_num(String send_num) {
            this.send_num = send_num;
        }
    }

    public static class CouponListBean implements Serializable {
        private String coupon_id;
        /**
         * A primitive int, so an unset is_get reads as 0 rather than null.
         */
        private int is_get;
        private String money;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public int getIs_get() {
            return is_get;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
