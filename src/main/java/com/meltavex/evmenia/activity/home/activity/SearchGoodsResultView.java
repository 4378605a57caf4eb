/*
 * Callbacks for a goods search results screen: two methods that deliver GoodsInfo lists, plus a
 * success and failure pair for loading an advertisement URL, on top of the base view and error
 * contracts.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.GoodsInfo;

import java.util.List;

public interface SearchGoodsResultView extends BaseViewModel,BaseErrorViewModel {
    /**
     * 搜索商品加载数据成功
     * @param goodsInfos
     */
    void loadResultListSucceed(List<GoodsInfo> goodsInfos);

    /**
     * 搜索成功为空
     * @param goodsInfos
     */
    void loadNewGoodsResultListSucceed(List<GoodsInfo> goodsInfos);

    /**
     * 广告成功
     * @param urlString
     */
    void loadAdResult(String urlString);

    /**
     * 广告失败
     */
    void loadADFailed();
}
