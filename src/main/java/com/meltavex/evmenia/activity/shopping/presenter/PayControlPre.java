/*
 * Declares the pay screen presenter: four action ids for its server requests, and the calls that
 * load order data, check for a first order and start payment for a cart order, a store payment or
 * a balance recharge.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import android.content.Context;

import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.entity.RechargeOrder;

public interface PayControlPre {
    int LOAD_ORDER_INFO = 1;
    int YJF_SIGN = 2;
    int LOAD_ORDER_INFO_WITH_YIJIFU = 3;
    int JUDGE_FIRST_ORDER = 4;

    void loadOrderInfo(String hash, int orderId);

    void goToPayShopMoneyWithYijifu(String hash);

    void judgeFirstOrder(String hash);

    void goToPayShopMoney(Context context, String billNum, double total_money, String payType);

    void goToPay(Context context, int payType, OrderInfo orderInfo);

    void goToPay(Context context, String payType, RechargeOrder rechargeOrder);

    void goYjfPay(String hash, String order_sn, String consignee, String out_user_id);
}
