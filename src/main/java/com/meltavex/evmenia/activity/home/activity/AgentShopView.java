/*
 * Callbacks through which the shop presenter returns the brand header, the goods list and their
 * failures, on top of the base view and error contracts.
 */
package com.meltavex.evmenia.activity.home.activity;

import evmenia.library.BrandInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.GoodsInfo;

import java.util.List;

public interface AgentShopView extends BaseViewModel, BaseErrorViewModel {
    void shopInfoCallBackSucceed(BrandInfo brandInfo);
    void shopInfoCallBackErro();
    void goodsListCallBack(List<GoodsInfo> goodsInfos);
    void goodsListCallBackFaild();
}
