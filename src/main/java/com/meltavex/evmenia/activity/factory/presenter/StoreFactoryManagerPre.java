/*
 * Contract for fetching order counts; LOAD_ORDER_COUNT tags that request's action code.
 */
package com.meltavex.evmenia.activity.factory.presenter;

/**
 * 店铺分厂总后台key
 */
public interface StoreFactoryManagerPre {
     int LOAD_ORDER_COUNT = 0;

     void loadOrderCount(String hash);
}
