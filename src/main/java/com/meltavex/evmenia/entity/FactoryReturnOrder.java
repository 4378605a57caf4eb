/*
 * Wraps a list of return or refund records two levels deep: the top object holds data, data holds
 * list, and each ListBean is one record. Callers reach a record through
 * getData().getList().get(i), so a null data or list at either level must be checked first. All
 * three levels implement Serializable, so the whole tree can be written with Java serialization.
 * Each record mixes int fields (id, status, refund_mode) with String fields for amounts, times and
 * descriptions.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class FactoryReturnOrder implements Serializable {
    /**
     * Null until set, and every access to records goes through this field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static and nested inside DataBean, so it is referenced as
         * FactoryReturnOrder.DataBean.ListBean and needs no enclosing instance.
         */
        public static class ListBean implements Serializable {
            /**
             * An int id, unlike the String ids in the coupon beans, so an unset value reads 0.
             */
            private int id;
            private String order_sn;
            private String nickname;
            /**
             * The amount is held as text, so parse it before arithmetic and expect failure on
             * non-numeric input.
             */
            private String return_money;
            private String pay_name;
            private String return_type;
            private String return_cause;
            private String return_desc;
            private String details;
            /**
             * apply_time is a String, so sorting or comparing records by date needs parsing first.
             */
            private String apply_time;
            /**
             * status_str and status are stored separately, and nothing here keeps them consistent.
             * Code that shows one and branches on the other relies on the source setting both.
             */
            private String status_str;
            private int status;
            /**
             * A plain int with no meaning given in this class, and it reads 0 when unset.
             */
            private int refund_mode;
            private String pay_code;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getReturn_money() {
                return return_money;
            }

            public void setReturn_money(String return_money) {
                this.return_money = return_money;
            }

            public String getPay_name() {
                return pay_name;
            }

            public void setPay_name(String pay_name) {
                this.pay_name = pay_name;
            }

            public String getReturn_type() {
                return return_type;
            }

            public void setReturn_type(String return_type) {
                this.return_type = return_type;
            }

            public String getReturn_cause() {
                return return_cause;
            }

            public void setReturn_cause(String return_cause) {
                this.return_cause = return_cause;
            }

            public String getReturn_desc() {
                return return_desc;
            }

            public void setReturn_desc(String return_desc) {
                this.return_desc = return_desc;
            }

            public String getDetails() {
                return details;
            }

            public void setDetails(String details) {
                this.details = details;
            }

            public String getApply_time() {
                return apply_time;
            }

            public void setApply_time(String apply_time) {
                this.apply_time = apply_time;
            }

            public String getStatus_str() {
                return status_str;
            }

            public void setStatus_str(String status_str) {
                this.status_str = status_str;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getRefund_mode() {
                return refund_mode;
            }

            public void setRefund_mode(int refund_mode) {
                this.refund_mode = refund_mode;
            }

            public String getPay_code() {
                return pay_code;
            }

            public void setPay_code(String pay_code) {
                this.pay_code = pay_code;
            }
        }
    }
}
