/*
 * Callback contract through which the sign-in topic presenter delivers its goods list and its
 * empty or error states.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.home.entity.HomeGoodsInfo;
import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

/**
 * 签到专题
 */
public interface SignMovementsView extends BaseViewModel, BaseErrorViewModel {
    void loadGoodsListSucceed(List<HomeGoodsInfo> goodsInfoList);
}
