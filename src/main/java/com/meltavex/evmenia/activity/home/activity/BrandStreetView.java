/*
 * Callback contract that the brand street presenter uses to deliver the loaded brand groups to the
 * screen.
 */
package com.meltavex.evmenia.activity.home.activity;

import evmenia.library.BrandStreetInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

public interface BrandStreetView extends BaseViewModel, BaseErrorViewModel {
    void brandListSuccess(List<BrandStreetInfo> list);
}
