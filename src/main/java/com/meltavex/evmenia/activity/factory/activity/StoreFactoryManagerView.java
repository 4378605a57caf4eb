/*
 * Contract through which order counts by status reach the screen, implemented by
 * StoreFactoryManagerActivity.
 */
package com.meltavex.evmenia.activity.factory.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.FactoryOrderCount;

public interface StoreFactoryManagerView extends BaseViewModel{
    void setUpOrderCount(FactoryOrderCount factoryOrderCount);
}
