/*
 * Callbacks a store goods-list screen receives: the loaded goods on success, or a failure with or
 * without a message.
 */
package com.meltavex.evmenia.activity.store.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.StoreGoods;

import java.util.List;

public interface StoreAllShopView extends BaseViewModel {

    void loadShopDataSuccess(List<StoreGoods.GoodsBean> goodsList);

    void loadShopDataFailured();

    void loadShopDataFailured(String str);
}
