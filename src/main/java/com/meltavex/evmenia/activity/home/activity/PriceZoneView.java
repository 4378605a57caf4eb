/*
 * View callback through which the low-price zone list is delivered, on top of the base view and
 * error contracts.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.home.entity.LowPriceEtity;
import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

/**
 * 低价专区列表
 */

public interface PriceZoneView extends BaseViewModel, BaseErrorViewModel {

    void setUpPriceZoneDataSuccess(List<LowPriceEtity> priceZoneList);

}
