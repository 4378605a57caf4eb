/*
 * Carries a recharge summary plus its history: four totals and a list of ListBean records, one per
 * recharge. Every field has a getter and setter that store and return values unchanged, so the
 * summary and the list can drift apart, and nothing here recounts or resums them. In the sample,
 * use_money 913 equals pay_money 858 plus given_money 55, but the class neither computes nor
 * checks that sum.
 */
package com.meltavex.evmenia.entity;

import java.util.ArrayList;

public class RechargeDetail {
    /**
     * pay_count : 31
     * pay_money : 858
     * given_money : 55
     * use_money : 913
     * list : [{"id":31,"money":1,"given_money":0,"total_money":1,"pay_type":"alipay","is_pay":1,"pay_time":1527506701,"create_time":1527481387,"order_no":"20180528035627415460"},{"id":30,"money":3,"given_money":0,"total_money":3,"pay_type":"weixin_qrcode_old","is_pay":1,"pay_time":1528274333,"create_time":1527481374,"order_no":"20180528035616500291"},{"id":29,"money":3,"given_money":0,"total_money":3,"pay_type":"weixin_qrcode_old","is_pay":1,"pay_time":1528274333,"create_time":1527481369,"order_no":"20180528035611356754"},{"id":28,"money":1,"given_money":0,"total_money":1,"pay_type":"alipay","is_pay":1,"pay_time":1527506701,"create_time":1527481353,"order_no":"20180528035555276986"},{"id":27,"money":1,"given_money":0,"total_money":1,"pay_type":"alipay","is_pay":1,"pay_time":1527518802,"create_time":1527481349,"order_no":"20180528035550504759"},{"id":26,"money":3,"given_money":0,"total_money":3,"pay_type":"weixin_qrcode_old","is_pay":1,"pay_time":1528274333,"create_time":1527481333,"order_no":"20180528035534339415"},{"id":25,"money":3,"given_money":0,"total_money":3,"pay_type":"weixin_qrcode_old","is_pay":1,"pay_time":1528274333,"create_time":1527481329,"order_no":"20180528035530655774"},{"id":24,"money":1,"given_money":0,"total_money":1,"pay_type":"alipay","is_pay":1,"pay_time":1527506701,"create_time":1527481307,"order_no":"20180528035508467435"},{"id":23,"money":1,"given_money":0,"total_money":1,"pay_type":"alipay","is_pay":1,"pay_time":1527518802,"create_time":1527481303,"order_no":"20180528035504243093"},{"id":22,"money":3,"given_money":0,"total_money":3,"pay_type":"weixin_qrcode_old","is_pay":1,"pay_time":1528274333,"create_time":1527481291,"order_no":"20180528035452127093"}]
     */

    private int pay_count;
    /**
     * pay_count is not the length of list. The sample reports 31 while its list holds ten entries,
     * so list.size() gives the rows actually present.
     */
    private double pay_money;
    private double given_money;
    private double use_money;
    private ArrayList<ListBean> list;

    public int getPay_count() {
        return pay_count;
    }

    public void setPay_count(int pay_count) {
        this.pay_count = pay_count;
    }

    public double getPay_money() {
        return pay_money;
    }

    public void setPay_money(double pay_money) {
        this.pay_money = pay_money;
    }

    public double getGiven_money() {
        return given_money;
    }

    public void setGiven_money(double given_money) {
        this.given_money = given_money;
    }

    public double getUse_money() {
        return use_money;
    }

    public void setUse_money(double use_money) {
        this.use_money = use_money;
    }

    public ArrayList<ListBean> getList() {
        // Returns the list field itself, not a copy, and null when none was set. Adding or
        // removing rows through the returned list changes this object's history.
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        // Keeps the passed list by reference, so later edits made through the caller's handle are
        // visible here.
        this.list = list;
    }


    /**
     * One recharge record. total_money sits beside money and given_money, and in each sample row
     * it equals their sum (1 plus 0 gives 1). Even so, it is stored as its own field and not
     * derived.
     */
    public static class ListBean {
        /**
         * id : 31
         * money : 1.0
         * given_money : 0.0
         * total_money : 1.0
         * pay_type : alipay
         * is_pay : 1
         * pay_time : 1527506701
         * create_time : 1527481387
         * order_no : 20180528035627415460
         */

        private int id;
        private double money;
        private double given_money;
        private double total_money;
        private String pay_type;
        private int is_pay;
        /**
         * pay_time and create_time are long values kept as raw numbers. Nothing here converts them
         * to a date or checks that payment follows creation.
         */
        private long pay_time;
        private long create_time;
        /**
         * order_no is a String, so a twenty-digit number like the sample's keeps every digit,
         * which would exceed the range of a long.
         */
        private String order_no;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public double getGiven_money() {
            return given_money;
        }

        public void setGiven_money(double given_money) {
            this.given_money = given_money;
        }

        public double getTotal_money() {
            return total_money;
        }

        public void setTotal_money(double total_money) {
            this.total_money = total_money;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public long getPay_time() {
            return pay_time;
        }

        public void setPay_time(long pay_time) {
            this.pay_time = pay_time;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }
    }
}
