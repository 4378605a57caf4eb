/*
 * Callback that GoodsRecommendFragment implements; loadGoodsListSucceed receives the recommended
 * goods its presenter loaded.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

public interface GoodsRecommendView extends BaseViewModel,BaseErrorViewModel {
    void loadGoodsListSucceed(List<HomeGoodsInfo> listGood);
}
