/*
 * Holds the short form of an order for a list: ids, consignee, payment time, a text status code,
 * the amount and its goods lines. Each getter returns the stored value or reference. goods_list is
 * null until set, and the setter keeps the caller's list, not a copy.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class SubStoreOrderInfo implements Serializable {
    private int order_id;
    private String order_sn;
    private String consignee;
    private String pay_time;
    /**
     * Status is a text code here, while the detail class carries status text in order_status_desc;
     * nothing in either class converts one to the other.
     */
    private String order_status_code;
    /**
     * A double like the detail amounts, so results of arithmetic on it need rounding before
     * display.
     */
    private double platform_cost_amount;
    private List<GoodsListBean> goods_list;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getOrder_status_code() {
        return order_status_code;
    }

    public void setOrder_status_code(String order_status_code) {
        this.order_status_code = order_status_code;
    }

    public double getPlatform_cost_amount() {
        return platform_cost_amount;
    }

    public void setPlatform_cost_amount(double platform_cost_amount) {
        this.platform_cost_amount = platform_cost_amount;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * A lighter line than the detail class's GoodsListBean of the same simple name: it has no
     * goods_num or sr_msg, so a line's count is not available from this summary. The two nested
     * types are unrelated and cannot stand in for each other.
     */
    public static class GoodsListBean implements Serializable {
        private String original_img;
        private String goods_name;
        private String marque;
        private String spec_key_name;
        private double platform_cost_price;

        public String getOriginal_img() {
            return original_img;
        }

        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getMarque() {
            return marque;
        }

        public void setMarque(String marque) {
            this.marque = marque;
        }

        public String getSpec_key_name() {
            return spec_key_name;
        }

        public void setSpec_key_name(String spec_key_name) {
            this.spec_key_name = spec_key_name;
        }

        public double getPlatform_cost_price() {
            return platform_cost_price;
        }

        public void setPlatform_cost_price(double platform_cost_price) {
            this.platform_cost_price = platform_cost_price;
        }
    }
}
