/*
 * Callbacks for the store search results screen: a loaded page of stores, or a failed load.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.StoreInfo;

public interface SearchStoreView extends BaseViewModel {

    void loadSearchStoreSucces(StoreInfo[] storeInfos);

    void loadSearchStoreFailed();

}
