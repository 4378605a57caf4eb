/*
 * Holds one order as a flat record: amounts, status codes, per-action button flags, the buyer's
 * address and note, plus lists of goods, coupons, logistics entries and stores. Every value comes
 * back from its getter exactly as stored, and list getters hand out the field itself, so a caller
 * who edits a returned list edits this order. Seven setters exist, for the three total_* sums,
 * balance use, the user's money, the phone-buy coupon and the address. Every other field has only
 * a getter and keeps its Java default unless filled through reflection.
 */
package com.meltavex.evmenia.entity;

import evmenia.library.AddressInfo;
import evmenia.library.LogisticsInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo {
    /**
     * 订单ID
     */
    private int order_id;
    /**
     * 订单编号
     */
    private String order_sn;
    /**
     * 订单总价格  应支付金额
     */
    private double order_amount;
    /**
     * 订单总金额
     */
    private double total_amount;
    /**
     * 订单安装服务费
     */
    private double install_amount;
    /**
     * 订单运费
     */
    private double shipping_price;
    /**
     * 优惠金额
     */
    private double coupon_price;
    /**
     * 最终使用优惠券
     */
    private ArrayList<CouponList> couponList;
    /**
     * 收件人
     */
    private String consignee;
    /**
     * 添加时间
     */
    private String add_time;
    /**
     * 支付时间
     */
    private String pay_time;
    /**
     * 用户留言
     */
    private String user_note;

    public String getUser_note() {
        return user_note;
    }

    /**
     * 支付方式名称
     */
    private String pay_name;
    /**
     * 0无佣金分成 1总额平均分成 2百分比分成
     */
    private String commission_allot;
    /**
     * 分销佣金减免总值
     */
    private double total_subtract_commission;
    /**
     * 寄托安装标识 0不寄托 1寄托
     */
    private int transport_safe;
    /**
     * 收货地地址
     */
    private AddressInfo address_info;
    /**
     * 0 待付款 1 待接单 2 已接单 3 备货中 4 已发货 5 已收货 6 待用户评价 7 已完成 8 已取消 9 已拒单
     */
    private int order_status;
    /**
     * 5 待支付 10 备货中 20 运发货中
     */
    private String order_status_code;
    /**
     * 订单状态描述
     */
    private String order_status_desc;
    /**
     * 支付状态
     */
    private int pay_status;
    /**
     * 配送状态 1已发货 2 已收货
     */
    private int shipping_status;
    /**
     * 订单商品列表
     */
    private ArrayList<GoodsInfo> goods_list;
    /**
     * 支付操作是否可用
     */
    private int pay_btn;
    /**
     * 安装操作是否可用
     */
    private int install_btn;
    /**
     * 配送操作是否可用
     */
    private int shipping_btn;
    /**
     * 取消操作是否可用
     */
    private int cancel_btn;
    /**
     * 收货操作是否可用
     */
    private int receive_btn;
    /**
     * 寄托运单号查看按钮
     */
    private int express_btn;
    /**
     * 评价操作是否可用
     */
    private int comment_btn;
    /**
     * 余额抵用
     */
    private double total_use_balance;
    /**
     * 是否销售限制
     */
    private boolean sale_astrict;
    /**
     * 支付单号
     */
    private String tradeNo;
    /**
     * user_money 会员名下的余额
     */
    private double user_money;

    public double getTotal_phone_buy_coupon() {
        // total_phone_buy_coupon is declared further down the class. Java resolves field names
        // across the whole class body, so using it here before its declaration compiles.
        return total_phone_buy_coupon;
    }

    public void setTotal_phone_buy_coupon(double total_phone_buy_coupon) {
        this.total_phone_buy_coupon = total_phone_buy_coupon;
    }
    /**
     * 是否退换货
     */
    private int return_goods_status;
    /**
     * 订单安装服务费
     */
    private double total_install_price;
    /**
     * 订单商品总价
     */
    private double total_goods_price;
    /**
     * 商品总额
     */
    private double total_all_price;
    /**
     * 订单运费
     */
    private double total_shipping_price;

    public int getReturn_goods_status() {
        return return_goods_status;
    }

    public double getTotal_all_price() {
        return total_all_price;
    }

    public double getTotal_goods_price() {
        // The total_* values are fields separate from order_amount, total_amount, install_amount
        // and shipping_price. No getter sums goods prices or derives one total from another, so
        // any total shown is whatever was last stored or set.
        return total_goods_price;
    }

    public double getTotal_install_price() {
        return total_install_price;
    }

    public double getTotal_shipping_price() {
        return total_shipping_price;
    }

    private double total_phone_buy_coupon;

    /**
     * logistics_address_info holds a single entry while logistics_list holds many. The class keeps
     * them independent and never syncs one with the other.
     */
    private LogisticsInfo logistics_address_info;
    private List<LogisticsInfo> logistics_list;
    private List<ShoppingInfo> store_list;

    /**
     * These three start as empty strings, so their getters return an empty string rather than null
     * when no value was ever written.
     */
    private String order_describe = "";
    private String store_id = "";
    private String store_name = "";
    /**
     * 运费抵用 1 运费抵用
     */
    private int express_type;

    public String getOrder_describe() {
        return order_describe;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getExpress_type() {
        return express_type;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public double getTotal_use_balance() {
        return total_use_balance;
    }

    public void setTotal_use_balance(double total_use_balance) {
        // Replaces the balance used with no check against user_money, so a value above the
        // member's balance is stored as is.
        this.total_use_balance = total_use_balance;
    }

    public double getUser_money() {
        return user_money;
    }

    public void setUser_money(double user_money) {
        this.user_money = user_money;
    }

    public LogisticsInfo getLogistics_address_info() {
        return logistics_address_info;
    }

    public List<ShoppingInfo> getStore_list() {
        return store_list;
    }

    public List<LogisticsInfo> getLogistics_list() {
        return logistics_list;
    }

    public ArrayList<CouponList> getCouponList() {
        // Returns the couponList field itself, which starts null, so a caller must handle null
        // before iterating.
        return couponList;
    }
    /*
    设置订单总邮费
     */
    public void setTotal_shipping_price(double total_shipping_price) {
        this.total_shipping_price = total_shipping_price;
    }
    /*
    设置订单总额
     */
    public void setTotal_all_price(double total_all_price) {
        // Sets total_all_price on its own. total_amount and order_amount keep their stored values,
        // so setting one total does not rebalance the others.
        this.total_all_price = total_all_price;
    }
    /*
    设置安装金额累加值
     */
    public void setTotal_install_price(double total_install_price) {
        // Stores only the final value and does not add to the previous one, so any running sum
        // across goods must be built before this call.
        this.total_install_price = total_install_price;
    }

    /*
    设置地址
     */
    public void setAddress_info(AddressInfo address_info) {
        // Keeps the reference passed in, not a copy, and accepts null.
        this.address_info = address_info;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getInstall_amount() {
        return install_amount;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getCommission_allot() {
        return commission_allot;
    }

    public double getTotal_subtract_commission() {
        return total_subtract_commission;
    }

    public int getTransport_safe() {
        return transport_safe;
    }

    public AddressInfo getAddress_info() {
        return address_info;
    }

    public int getOrder_status() {
        // order_status is an int and order_status_code a String with a different code set per
        // their comments. Nothing here maps one to the other or to order_status_desc.
        return order_status;
    }

    public String getOrder_status_code() {
        return order_status_code;
    }

    public ArrayList<GoodsInfo> getGoods_list() {
        return goods_list;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public int getPay_btn() {
        // Each *_btn value is an int returned as stored. The class does not derive any of them
        // from order_status or pay_status.
        return pay_btn;
    }

    public int getCancel_btn() {
        return cancel_btn;
    }

    public int getReceive_btn() {
        return receive_btn;
    }

    public int getComment_btn() {
        return comment_btn;
    }

    public int getShipping_btn() {
        return shipping_btn;
    }

    public int getInstall_btn() {
        return install_btn;
    }

    public int getExpress_btn() {
        return express_btn;
    }

    public boolean isSale_astrict() {
        return sale_astrict;
    }
}
