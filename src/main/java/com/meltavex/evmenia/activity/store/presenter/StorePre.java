/*
 * Declares the store page presenter: action constants 1 to 4, plus requests for store details,
 * base info, a URL-path query and favorite toggling.
 */
package com.meltavex.evmenia.activity.store.presenter;

import com.meltavex.evmenia.activity.store.entity.StoreBaseInfo;

public interface StorePre {
    int LOAD_STORE_INFO = 1;
    int LOAD_BASE_STORE_INFO = 2;
    int LOAD_All_SHOP_INFO=3;
    int UPDATE_STORE_STORE_FAVORITE= 4;

    void loadStoreInfo(String storeId);

    void loadStoreBaseInfo(int storeId,String hash);

    void loadAllShopInfo(String keyWord);

    void updateFavorite(boolean isFavorite);

    void upDateStoreFavorite(StoreBaseInfo goodsBaseInfo,String hash,String storeId);
}
