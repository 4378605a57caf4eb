/*
 * View contract extending BaseViewModel: one callback receives a SpikeGoods array, the other,
 * setEmptyView, takes no arguments.
 */
package com.meltavex.evmenia.activity.home.fragment;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.SpikeGoods;

public interface LimitedSpikeView extends BaseViewModel {


    void showLimitedSpikeGoods(SpikeGoods[] goodsListBeen);

    void setEmptyView();

}
