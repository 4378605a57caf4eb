/*
 * Holds a settlement report page: list carries one ListBean per row, and withdraw_status carries
 * text-and-color pairs for showing withdrawal states. Both lists and every ListBean field have
 * plain getters and setters that store references and values unchanged, with no totals computed or
 * checked. WithdrawStatusBean has the same two fields as the standalone WithdrawStatus class but
 * adds setters.
 */
package com.meltavex.evmenia.entity;

import java.util.List;

public class ReportList {
    /**
     * list : [{"order_id":14,"order_sn":"2018022819515332752","platform_cost_amount":1,"shipping_price":0,"coupon_price":175,"result_totals":826,"is_withdraw":0,"withdraw_id":0,"is_checkout":0,"end_date":"2018-4-30","return_totals":0,"start_date":"2018-4-1","logistics_fees":0,"cover_charge":25}]
     * withdraw_status : [{"text":"提现中","color":"#E48282"},{"text":"提现成功","color":"#E48282"},{"text":"提现失败","color":"#E48282"}]
     */

    private List<ListBean> list;
    /**
     * In the sample, withdraw_status has three entries. The class ties none of them to is_withdraw
     * or withdraw_id, so no match between a row and a status entry is made here.
     */
    private List<WithdrawStatusBean> withdraw_status;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<WithdrawStatusBean> getWithdraw_status() {
        // Returns the stored list itself, or null if none was set.
        return withdraw_status;
    }

    public void setWithdraw_status(List<WithdrawStatusBean> withdraw_status) {
        this.withdraw_status = withdraw_status;
    }

    public static class WithdrawStatusBean {
        /**
         * text : 提现中
         * color : #E48282
         */

        private String text;
        /**
         * color holds a string such as the sample's hex value. It is stored as text and never
         * parsed or validated here.
         */
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Mixes int and double money fields. platform_cost_amount, shipping_price, coupon_price and
     * return_totals are ints and hold whole numbers only, while result_totals, logistics_fees and
     * cover_charge are doubles. The setters keep the same types, so a fractional amount cannot be
     * passed to an int setter without an explicit cast.
     */
    public static class ListBean {
        /**
         * order_id : 14
         * order_sn : 2018022819515332752
         * platform_cost_amount : 1
         * shipping_price : 0
         * coupon_price : 175
         * result_totals : 826
         * is_withdraw : 0
         * withdraw_id : 0
         * is_checkout : 0
         * end_date : 2018-4-30
         * return_totals : 0
         * start_date : 2018-4-1
         * logistics_fees : 0
         * cover_charge : 25
         */

        private int order_id;
        private String order_sn;
        private int platform_cost_amount;
        private int shipping_price;
        private int coupon_price;
        private double result_totals;
        /**
         * is_withdraw and is_checkout are int flags stored as given. withdraw_id is a separate
         * int, and nothing here keeps it consistent with is_withdraw.
         */
        private int is_withdraw;
        private int withdraw_id;
        private int is_checkout;
        /**
         * start_date and end_date are kept as raw strings and nothing here parses them, so
         * comparing two of them compares text, not dates.
         */
        private String end_date;
        private int return_totals;
        private String start_date;
        private double logistics_fees;
        private double cover_charge;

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

        public int getPlatform_cost_amount() {
            return platform_cost_amount;
        }

        public void setPlatform_cost_amount(int platform_cost_amount) {
            this.platform_cost_amount = platform_cost_amount;
        }

        public int getShipping_price() {
            return shipping_price;
        }

        public void setShipping_price(int shipping_price) {
            this.shipping_price = shipping_price;
        }

        public int getCoupon_price() {
            return coupon_price;
        }

        public void setCoupon_price(int coupon_price) {
            this.coupon_price = coupon_price;
        }

          public int getIs_checkout() {
            return is_checkout;
        }

        public void setIs_checkout(int is_checkout) {
            this.is_checkout = is_checkout;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public double getLogistics_fees() {
            return logistics_fees;
        }

        public void setLogistics_fees(double logistics_fees) {
            this.logistics_fees = logistics_fees;
        }

        public double getCover_charge() {
            return cover_charge;
        }

        public void setCover_charge(double cover_charge) {
            this.cover_charge = cover_charge;
        }

        public int getReturn_totals() {
            return return_totals;
        }

        public void setReturn_totals(int return_totals) {
            this.return_totals = return_totals;
        }

        public double getResult_totals() {
            // result_totals is stored directly and is not worked out from the other amounts in the
            // row.
            return result_totals;
        }

        public void setResult_totals(double result_totals) {
            this.result_totals = result_totals;
        }

        public int getIs_withdraw() {
            return is_withdraw;
        }

        public void setIs_withdraw(int is_withdraw) {
            this.is_withdraw = is_withdraw;
        }

        public int getWithdraw_id() {
            return withdraw_id;
        }

        public void setWithdraw_id(int withdraw_id) {
            this.withdraw_id = withdraw_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }
    }
}
