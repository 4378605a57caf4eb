/*
 * Callbacks an order list screen implements for its presenter: order type tabs, orders for the
 * current type, and per-order actions such as buying again, checking logistics and evaluating,
 * plus refresh and broadcast triggers.
 */
package com.meltavex.evmenia.activity.personal.activity;

import evmenia.library.OrderType;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.OrderInfo;

import java.util.List;

public interface MyOrderView extends BaseViewModel, BaseErrorViewModel {

    void goToReflesh();

    void goToSendBroadcast();

    void callBackOrderTypeList(List<OrderType> goodsTypeInfoList);

    void callBackOrderList(List<OrderInfo> orderInfoList, OrderType currentOrderType);

    void buyAgain(OrderInfo orderInfo);

    void checkLogistics(OrderInfo orderInfo);

    void goToEvaluate(OrderInfo orderInfo);


}
