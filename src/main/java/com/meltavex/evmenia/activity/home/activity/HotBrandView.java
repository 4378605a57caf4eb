/*
 * Callbacks through which the brand presenter reports a loaded brand list or a failed load back to
 * HotBrandActivity.
 */
package com.meltavex.evmenia.activity.home.activity;

import evmenia.library.BrandInfo;

import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

public interface HotBrandView extends BaseViewModel {
    /**
     * 加载 品牌列表 成功
     */
    void loadHotBrandListSucceed(List<BrandInfo> brandInfos);

    /**
     * 加载 品牌列表 失败
     */
    void loadHotBrandListFaild();
}
