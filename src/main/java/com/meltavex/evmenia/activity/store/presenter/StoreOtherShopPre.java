/*
 * Declares two store requests: one page of goods by link type and data, and article content by
 * keys.
 */
package com.meltavex.evmenia.activity.store.presenter;

public interface StoreOtherShopPre {
    int LOAD_STORE_OTHER_SHOP= 1;
    int LOAD_STORE_OTHER_Article= 2;
    //获取店铺其他商品数据
    void loadShopInfoForGoods(String storeId, String type, String keys,int page);
    //获取店铺 文章数据
    void loadShopInfoForArticle(String storeId,  String keys);
}
