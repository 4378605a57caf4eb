package com.meltavex.evmenia.activity.shopping.presenter;

import evmenia.library.AddressInfo;
import evmenia.library.BuyType;
import evmenia.library.LogisticsInfo;

import com.meltavex.evmenia.entity.OrderInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单确认
 */

public interface ConfirmOrderPre {
    /**
     * These codes run from 1 to 8 and must stay distinct, so one request kind is never taken for
     * another.
     */
    int LOAD_ORDER_DATA = 1;//加载订单
    int GET_FREIGHT_BY_ADDRESS = 2;//根据地址获取运费
    int ADD_ORDER = 3;//添加订单
    int LOAD_INSTALL_DATA = 4;//加载安装位置
    int LOAD_EXPRESS_SELECT = 5;//加载快递方式
    int LOAD_COUPON = 6;//加载优惠券
    int BALANCE = 7;//是否使用余额
    int ADDRESS = 8;//用户地址


    void loadOrderData(String hash, String order_id, BuyType buyType, int address_id);

    void getFreightByAddress(String hash, String address_id, String order_id);

    /**
     * Same freight lookup as above, with the transport_safe choice passed in as well.
     */
    void getFreightByAddress(String hash, String address_id, String order_id, boolean transport_safe);

    void updateOrderOnTransport(Map<String, Object> params, int action);

    /**
     * Takes the same hash, order, buy type and address inputs as loadOrderData, plus the express
     * type, install, transport_safe, balance and coupon choices; action is the DataLoader action id.
     */
    void updateOrderOnTransport(String hash, String order_id, BuyType buyType, int address_id, int express_type, String is_install,
                                boolean transport_safe, boolean balancePay, String coupon_id, int action);

    void addOrder(String hash, int express_type, LogisticsInfo logisticsInfo, String order_id,
                  String transport_safe, String is_subtract_commission, String coupon_id, boolean balancePay);

    void updateOrderPrice();

    void updateOrderAddress(AddressInfo mAddressInfo);

    void checkInstall(int store_index, int goods_index, String hash, String order_id, BuyType buyType,
                      int address_id, boolean transport_safe, int express_type, boolean balancePay, String coupon_id);

    void setMessage(int storeIndex, String message);

    /**
     * Sets several messages in one call; setMessage(int, String) sets one per shop.
     */
    void setMessage(HashMap<Integer, String> map);

    OrderInfo getConfirmOrderInfo();

}
