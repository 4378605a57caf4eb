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


    void loadOrderData(String cartIds, String carts, BuyType buy, int shopId);

    void getFreightByAddress(String provinceId, String cityId, String districtId);

    /**
     * Same freight lookup as above, with the install choice passed in as well.
     */
    void getFreightByAddress(String provinceId, String cityId, String districtId, boolean installChecked);

    void updateOrderOnTransport(Map<String, Object> map, int shopId);

    /**
     * Takes the same cart and shop inputs as loadOrderData, plus the coupon, install, balance and
     * delivery choices; the delivery fee is an int.
     */
    void updateOrderOnTransport(String cartIds, String carts, BuyType buy, int shopId, int type, String useCouponCode,
                                boolean installChecked, boolean balanceChecked, String selectdeliveryMethodId, int selectdeliveryMethodFee);

    void addOrder(String addressId, int shopId, LogisticsInfo logisticsInfo, String useCouponCode,
                  String details, String hallName, String hallPosition, boolean isBalanceCheck);

    void updateOrderPrice();

    void updateOrderAddress(AddressInfo mAddressInfo);

    void checkInstall(int goodsId, int id, String goodsName, String goodsSpec, BuyType mBuyType,
                      int shopId, boolean b, int mac, boolean state, String cartIds);

    void setMessage(int shopId, String message);

    /**
     * Sets several messages in one call; setMessage(int, String) sets one per shop.
     */
    void setMessage(HashMap<Integer, String> map);

    OrderInfo getConfirmOrderInfo();

}
