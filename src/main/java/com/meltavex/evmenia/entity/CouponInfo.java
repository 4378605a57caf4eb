/*
 * Holds a coupon response: a list of coupon entries plus one ratio that belongs to the response as
 * a whole rather than to any single entry. Every field except ratio is a String, so times, amounts
 * and counts arrive as text and must be parsed by whoever uses them. Both classes implement
 * Serializable, so an instance can travel through Java serialization.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class CouponInfo implements Serializable {
    private List<ListBean> list;
    /**
     * Primitive double, so it reads 0.0 when never set, and nothing here tells an absent ratio
     * from a zero one.
     */
    private double ratio;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String name;
        private String money;
        private String condition;
        /**
         * The three time fields are independent strings, and no code here checks that start
         * precedes end or that use_time agrees with them.
         */
        private String use_start_time;
        private String use_end_time;
        private String use_time;
        private String condi_type;
        /**
         * Kept as a String, so counting or comparing needs parsing first.
         */
        private String send_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getUse_start_time() {
            return use_start_time;
        }

        public void setUse_start_time(String use_start_time) {
            this.use_start_time = use_start_time;
        }

        public String getUse_end_time() {
            return use_end_time;
        }

        public void setUse_end_time(String use_end_time) {
            this.use_end_time = use_end_time;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public String getCondi_type() {
            return condi_type;
        }

        public void setCondi_type(String condi_type) {
            this.condi_type = condi_type;
        }

        public String getSend_num() {
            return send_num;
        }

        public void setSend_num(String send_num) {
            this.send_num = send_num;
        }
    }
}
