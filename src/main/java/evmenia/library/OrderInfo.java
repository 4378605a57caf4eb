/*
 * Model for one order: identifiers, status codes, price totals, store, add time, address,
 * logistics, and nested lists of goods, stores and coupons. Every string starts empty, every
 * number starts at 0, and every object or list starts null, so callers must check references
 * before use. Getters return the stored objects themselves. Setters keep the caller's object
 * rather than a copy, so later changes to a list passed in show up here.
 */
package evmenia.library;

import com.meltavex.evmenia.entity.CouponList;
import com.meltavex.evmenia.entity.ShoppingInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo extends BaseData {
    private String order_id = "";
    private String order_sn = "";
    private String user_note = "";
    /**
     * An int code with no range check. OrderType.getTypeName turns a code from 0 to 8 into a
     * constant name and returns null for any other value.
     */
    private int order_status = 0;
    /**
     * Tracked separately from order_status, so one can change without touching the other.
     */
    private int return_goods_status=0;
    /**
     * The four totals are independent doubles. Nothing recomputes total_all_price when a part
     * changes: setting total_goods_price 100, install 20 and shipping 10 leaves the total at
     * whatever was last set. Like any double sum, 0.1 + 0.2 gives 0.30000000000000004, so round
     * before display.
     */
    private double total_all_price = 0;
    private double total_goods_price = 0;
    private double total_install_price=0.00;
    private double total_shipping_price = 0;
    private String order_describe = "";
    private List<GoodsInfo> goods_list = null;
    private String store_id = "";
    private String store_name = "";
    /**
     * Kept as text. Nothing here parses it, so sorting orders by it compares strings.
     */
    private String add_time = "";
    /**
     * A single object that stays null until set. Read it only after a null check.
     */
    private AddressInfo address_info = null;
    /**
     * A single LogisticsInfo held apart from logistics_list. Setting one does not fill the other.
     */
    private LogisticsInfo logistics_address_info = null;
    private int express_type = 0;
    private String tradeNo="";
    private List<LogisticsInfo> logistics_list = null;
    /**
     * Store groupings are held apart from goods_list, and nothing here keeps the two consistent.
     */
    private List<ShoppingInfo> store_list = null;
    /**
     * The setter takes an ArrayList specifically, so a plain List must be wrapped first, as in new
     * ArrayList<>(list).
     */
    private ArrayList<CouponList> couponList=null;
    /**
     * An int, unlike the double totals, so it can hold only whole amounts.
     */
    private  int total_subtract_commission=0;


    public int getTotal_subtract_commission() {
        return total_subtract_commission;
    }

    public void setTotal_subtract_commission(int total_subtract_commission) {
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



    public double getTotal_install_price() {
        return total_install_price;
    }

    public void setTotal_install_price(double total_install_price) {
        this.total_install_price = total_install_price;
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
