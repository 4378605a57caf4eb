/*
 * Holds one goods line of an order as plain fields whose snake_case names match the keys in the
 * sample block below, so the class can be filled by name and then read through its getters.
 * Nothing here computes or checks a value: totals, prices and flags come back exactly as stored.
 * Only install_amount and express_type have setters, so those two are the only fields other code
 * can change without reflection.
 */
package com.meltavex.evmenia.entity;

public class OrderGoods {
    /**
     * rec_id : 12
     * order_id : 22
     * order_sn : 2018030215360392740
     * goods_price : 50
     * shipping_price : 0
     * shipping_status : null
     * coupon_price : 0
     * order_amount : 50
     * total_amount : 50
     * install_price : 0
     * install_amount : 0
     * goods_id : 8
     * goods_num : 1
     * cost_price : 3542
     * platform_cost_price : 0.1
     * spec_key : 1_2
     * spec_key_name : 规格1:[1]  规格2:[A]
     * return_goods_count : 0
     * unit_subtract_commission : 0
     * subtract_commission : 0
     * is_install : 0
     * express_type : 0
     */

    private int rec_id;
    private int order_id;
    private String order_sn;
    private double goods_price;
    private double shipping_price;
    private double shipping_status;
    private double coupon_price;
    private double order_amount;
    private double total_amount;
    private double install_price;
    private double install_amount;
    private int goods_id;
    private int goods_num;
    private double cost_price;
    private double platform_cost_price;
    /**
     * In the sample, spec_key 1_2 sits beside a spec_key_name that lists two specs. Both stay
     * opaque strings here and are never split or matched against each other.
     */
    private String spec_key;
    private String spec_key_name;
    private int return_goods_count;
    private double unit_subtract_commission;
    private double subtract_commission;
    private int is_install;
    private int express_type;

    public int getRec_id() {
        return rec_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public double getShipping_status() {
        return shipping_status;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getInstall_price() {
        return install_price;
    }

    public double getInstall_amount() {
        return install_amount;
    }

    /*
    设置安装金额
     */
    public void setInstall_amount(double install_amount) {
        // Overwrites the stored amount as given. Nothing here recomputes it from install_price,
        // goods_num or is_install, so the value read back is exactly the last one set.
        this.install_amount = install_amount;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public double getCost_price() {
        return cost_price;
    }

    public double getPlatform_cost_price() {
        return platform_cost_price;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public int getReturn_goods_count() {
        return return_goods_count;
    }

    public double getUnit_subtract_commission() {
        return unit_subtract_commission;
    }

    public double getSubtract_commission() {
        return subtract_commission;
    }

    public int getIs_install() {
        return is_install;
    }

    public int getExpress_type() {
        return express_type;
    }

    public void setExpress_type(int express_type) {
        // Like install_amount, express_type is stored as given with no range check, and
        // getExpress_type returns it unchanged.
        this.express_type = express_type;
    }
}
