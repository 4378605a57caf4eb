/*
 * Callbacks through which the logistics presenter delivers a loaded record or reports a failed
 * load.
 */
package com.meltavex.evmenia.activity.personal.activity;

import evmenia.library.LogisticsInfo;

import com.meltavex.evmenia.base.BaseViewModel;

public interface CheckLogisticsView extends BaseViewModel {

    void loadListSuccess(LogisticsInfo logisticsInfo);

    void loadListFaild();
}
