/*
 * Contract for loading one order tab's list, paging it, and listing the available tabs.
 */
package com.meltavex.evmenia.activity.personal.presenter;

import evmenia.library.OrderType;

public interface MyOrderPre {
    void getOrderList(String hash, OrderType orderTypeName);
    void loadOrderList(String hash, OrderType orderTypeName,  boolean isFlesh);
    void getOrderTypeList();
}
