package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.store.entity.StoreBaseInfo;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.StoreFirstInfo;

/**
 * View side of StorePreImpl: the store page and its home tab.
 */
public interface StoreMainView extends BaseViewModel {

    /**
     * Store head data: name, follow state, goods categories and page tabs.
     */
    void loadStoreDataSuccess(StoreBaseInfo storeBaseInfo);

    void loadStoreDataFailured();

    /**
     * Decorated home page blocks of the store.
     */
    void loadStoreFirstInfo(StoreFirstInfo storeFirstInfoObject);

    /**
     * Shows all goods of the store.
     */
    void loadStoreAllGoods();

    /**
     * isFavorite true once the store is followed.
     */
    void updateFavorite(boolean isFavorite);
}
