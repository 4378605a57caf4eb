/*
 * Lists the callbacks through which the new-arrival screen receives a loaded goods list or news
 * that loading failed.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.GoodsInfo;

import java.util.List;

public interface NewArrivalView extends BaseViewModel{
    void loadNewArrivalListSucceed(List<GoodsInfo> newArrivalList);

    void loadNewArrivaListFaild();

}
