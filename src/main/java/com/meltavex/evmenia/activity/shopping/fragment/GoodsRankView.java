/*
 * Callback that GoodsRankFragment implements; the goods loaded for it arrive through
 * loadGoodsListSucceed.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

public interface GoodsRankView extends BaseViewModel,BaseErrorViewModel {
    void loadGoodsListSucceed(List<HomeGoodsInfo> listGood);
}
