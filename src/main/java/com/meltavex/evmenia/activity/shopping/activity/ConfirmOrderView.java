/*
 * Callbacks a presenter uses to push order-confirmation data to the screen: goods, address,
 * logistics options, balance split, coupons, saved message and the created order. It also inherits
 * the base view and error callbacks.
 */
package com.meltavex.evmenia.activity.shopping.activity;

import evmenia.library.AddressInfo;
import evmenia.library.LogisticsInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.CouponList;
import com.meltavex.evmenia.entity.OrderInfo;
import com.meltavex.evmenia.entity.ShoppingInfo;

import java.util.ArrayList;
import java.util.List;

public interface ConfirmOrderView extends BaseViewModel, BaseErrorViewModel {
    void callBackOrderList(List<ShoppingInfo> list);
    void callBackAddressInfo(AddressInfo addressInfo);
    void callBackLogisticsList(List<LogisticsInfo> list);
    void callBackBalance(double totalMoney, double balanceMoney, double otherMoney);
    void callBackCouponList(ArrayList<CouponList> couponList);
    void callBackCoupon();
    void callMessageSave();
    void callBackOrderInfo(OrderInfo orderInfo);
    void gotoPay(OrderInfo orderInfo);
}
