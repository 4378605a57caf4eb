/*
 * Presenter contract for a brand shop: info and goods-list requests, their action codes, and
 * paging mode.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface AgentShopPre {
    int SHOP_INFO = 0;
    int GOODS_LIST = 1;

    void loadShopInfo(String id);
    void loadGoodsList(String id,String search,String sort);
    void loadMode(boolean isFresh);
}
