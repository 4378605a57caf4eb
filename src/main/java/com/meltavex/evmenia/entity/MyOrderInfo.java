/*
 * Describes one order for display and submission: identifiers, status codes, price totals,
 * delivery mode, address and logistics data, and the goods, store and coupon lists. String fields
 * start as empty strings and object or list fields as null, so getters return "" or null until a
 * setter or reflection fills them. Every accessor stores or returns references directly, with no
 * copying or validation, and no method derives one total from another.
 */
package com.meltavex.evmenia.entity;

import evmenia.library.AddressInfo;
import com.meltavex.evmenia.entity.CouponList;
import evmenia.library.LogisticsInfo;
import com.meltavex.evmenia.entity.ShoppingInfo;

import com.meltavex.evmenia.base.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends com.meltavex.evmenia.base.BaseData, unlike GoodsInfo, which extends the
 * evmenia.library one.
 */
public class MyOrderInfo extends BaseData {
    /**
     * Ids and the order number are Strings that default to "", so an unset order shows an empty id
     * rather than null.
     */
    private String order_id = "";//	订单id
    private String order_sn = "";//	订单编号
    private String user_note = "";//	该订单的备注信息(用户在提交订单的时候填写的备注) 默认为空字符串''
    /**
     * Both status codes start at 0; what each value means is not defined in this class.
     */
    private int order_status = 0;//	订单状态
    private int return_goods_status = 0;//	退货退款状态
    /**
     * The four totals default to 0.0 and are set independently; total_all_price is not recomputed
     * when the parts change.
     */
    private double total_all_price ;//	订单总金额
    private double total_subtract_commission ;//	订单使用积分抵扣的金额
    private double total_goods_price ;//	所有商品加起来的商品总金额
    private double total_install_price ;//	所有商品加起来的总安装费用

    public double getTotal_install_price() {
        return total_install_price;
    }

    public void setTotal_install_price(double total_install_price) {
        this.total_install_price = total_install_price;
    }

    private double total_shipping_price ;//	所有商品加起来的总物流费用
    private String order_describe = "";//	订单说明
    /**
     * GoodsInfo equality uses goods_id alone, so contains or indexOf on this list finds an entry
     * with the same goods_id even when its spec or cart data differs.
     */
    private List<GoodsInfo> goods_list = null;//	商品列表
    private String store_id = "";//	商家id
    private String store_name = "";//	商家名称
    private String add_time = "";//	添加时间
    /**
     * Address and pickup info start null; callers must check them before reading their fields.
     */
    private AddressInfo address_info = null;//	地址信息
    private LogisticsInfo logistics_address_info = null;//	物流自提信息
    /**
     * The default 0 is the first mode in the comment, so an order whose type is never set reads as
     * platform delivery.
     */
    private int express_type = 0;//	0平台送货 1物流自提 2自己安装
    /**
     * Named in camelCase, unlike the snake_case fields, so a field-name serializer uses the key
     * tradeNo.
     */
    private String tradeNo = "";//支付宝订单
    /**
     * Both lists start null, unlike the String fields, so an unset order yields null here rather
     * than an empty list.
     */
    private List<LogisticsInfo> logistics_list = null;
    private List<ShoppingInfo> store_list = null;
    /**
     * Declared as ArrayList rather than List, so the setter rejects other List types at compile
     * time.
     */
    private java.util.ArrayList<CouponList> couponList = null;//优惠券

    public double getTotal_subtract_commission() {
        return total_subtract_commission;
    }

    public void setTotal_subtract_commission(double total_subtract_commission) {
        this.total_subtract_commission = total_subtract_commission;
    }

    public ArrayList<CouponList> getCouponList() {
        return couponList;
    }

    public void setCouponList(ArrayList<CouponList> couponList) {
        this.couponList = couponList;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getReturn_goods_status() {
        return return_goods_status;
    }

    public void setReturn_goods_status(int return_goods_status) {
        this.return_goods_status = return_goods_status;
    }


    public List<LogisticsInfo> getLogistics_list() {
        return logistics_list;
    }

    public void setLogistics_list(List<LogisticsInfo> logistics_list) {
        this.logistics_list = logistics_list;
    }

    public List<ShoppingInfo> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<ShoppingInfo> store_list) {
        this.store_list = store_list;
    }

    public List<GoodsInfo> getGoods_list() {
        return goods_list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this order.
     */
    public void setGoods_list(List<GoodsInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUser_note() {
        return user_note;
    }

    public void setUser_note(String user_note) {
        this.user_note = user_note;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public double getTotal_all_price() {
        return total_all_price;
    }

    public void setTotal_all_price(double total_all_price) {
        this.total_all_price = total_all_price;
    }

    public String getOrder_describe() {
        return order_describe;
    }

    public void setOrder_describe(String order_describe) {
        this.order_describe = order_describe;
    }

    public double getTotal_goods_price() {
        return total_goods_price;
    }

    public void setTotal_goods_price(double total_goods_price) {
        this.total_goods_price = total_goods_price;
    }

    public double getTotal_shipping_price() {
        return total_shipping_price;
    }

    public void setTotal_shipping_price(double total_shipping_price) {
        this.total_shipping_price = total_shipping_price;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public AddressInfo getAddress_info() {
        return address_info;
    }

    public void setAddress_info(AddressInfo address_info) {
        this.address_info = address_info;
    }

    public LogisticsInfo getLogistics_address_info() {
        return logistics_address_info;
    }

    public void setLogistics_address_info(LogisticsInfo logistics_address_info) {
        this.logistics_address_info = logistics_address_info;
    }


    public int getExpress_type() {
        return express_type;
    }

    public void setExpress_type(int express_type) {
        this.express_type = express_type;
    }

}
