/*
 * Declares the request for one page of a store's goods by link type and data.
 */
package com.meltavex.evmenia.activity.store.presenter;

public interface StoreAllShopPre {
    int LOAD_STORE_ALL_SHOP= 1;
    //获取店铺所有商品数据
    void loadShopInfoforType(String storeId, String type, String keys,int page);
}
