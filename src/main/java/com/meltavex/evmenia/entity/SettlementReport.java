/*
 * Holds one settlement row for a user and period: the order's identifiers, its money breakdown,
 * the settled amount, a withdraw status, and the text and color of a display button. All members
 * are getters over stored fields, with no setters and no arithmetic. settlement is therefore
 * whatever value was supplied, not a result of the other amounts.
 */
package com.meltavex.evmenia.entity;

public class SettlementReport {
    /**
     * "id":2,"user_id":39,"start_time":"2018-5-1","end_time":"2018-5-31","order_id":20,"order_sn":"2018051810230251523","total_amount":6,*
     * "order_amount":4,"goods_price":6,"shipping_price":0,"logistics_price":2,"logistics_id":109,"coupon_price":0,"commission":0.06,
     * "install_price":0,"return_totals":2,"logistics_commission":0.02,"install_commission":0,"return_commission":2,"settlement":3.96,
     * "withdraw_status":1
     */

    private int id;
    private int user_id;
    private String start_time;
    private String end_time;
    private int order_id;
    private String order_sn;
    private double total_amount;
    private double order_amount;
    private double goods_price;
    private double shipping_price;
    private double logistics_price;
    private int logistics_id;
    private double coupon_price;
    private double commission;
    private double install_price;
    private double return_totals;
    private double settlement;
    /**
     * withdraw_status is a single int here, unlike ReportList's list of WithdrawStatusBean
     * objects. This class does not map the int to a label.
     */
    private int withdraw_status;
    /**
     * btn_text and btn_color are not in the sample payload, and when absent both stay null.
     */
    private String btn_text;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public double getLogistics_price() {
        return logistics_price;
    }

    public int getLogistics_id() {
        return logistics_id;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public double getCommission() {
        return commission;
    }

    public double getInstall_price() {
        return install_price;
    }

    public double getReturn_totals() {
        return return_totals;
    }

    public double getSettlement() {
        return settlement;
    }

    public int getWithdraw_status() {
        return withdraw_status;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public String getBtn_color() {
        // btn_color is declared after this getter. Field order does not matter to Java, so this
        // reads the field declared below.
        return btn_color;
    }

    private String btn_color;
}
