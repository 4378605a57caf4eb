/*
 * Callbacks for a store screen that loads either article content as a string or a goods list, plus
 * a failure with or without a message.
 */
package com.meltavex.evmenia.activity.store.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.StoreGoods;

import java.util.List;

public interface StoreOtherShopView extends BaseViewModel {

    void loadShopOtherDataForArticleSuccess(String content);

    void loadShopOtherDataForGoodsSuccess(List<StoreGoods.GoodsBean> goodsList);

    void loadShopOtherDataFailured();

    void loadShopOtherDataFailured(String str);
}
