/*
 * Callbacks the favorite-store presenter uses to drive its screen: it can deliver a list of
 * stores, refresh the selection marks, and hand back a favorite id for deletion.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.StoreInfo;

import java.util.List;

/**
 * @description: 店铺收藏
 */
public interface StoreFavoriteView extends BaseViewModel, BaseErrorViewModel {
    public void callBackList(List<StoreInfo> list);

    public void updateSeletState();

    public void handlerDelete(String favoriteId);
}
