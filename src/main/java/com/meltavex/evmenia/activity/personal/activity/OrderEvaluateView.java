package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.GoodsInfo;

import java.util.List;

/**
 * 订单评价视图接口
 */
public interface OrderEvaluateView extends BaseViewModel {

    /**
     * The order's goods, one evaluation row each.
     */
    void callBackGoodsList(List<GoodsInfo> goodsInfoList);

    void callBackEvaluateSucceed();

    /**
     * Server URL of the image just uploaded.
     */
    void updateLocationUrl(String url);
}
