/*
 * Loads one order's details; LOAD_ORDER_DETAIL is that request's action number.
 */
package com.meltavex.evmenia.activity.personal.presenter;

public interface OrderDetailPre {
    int LOAD_ORDER_DETAIL = 0;
    void loadOrderData(String hash, String orderId);
}
