package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.OrderType;

/**
 * 订单列表逻辑层接口类
 */
public interface OrderListPre {

    //加载模式
    void loadMode(boolean isFresh);

    //加载订单列表
    void loadOrderList(String hash, OrderType orderType);
}
