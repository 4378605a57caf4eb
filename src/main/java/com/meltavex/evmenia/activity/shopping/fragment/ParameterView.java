/*
 * Callback that ParameterFragment implements; updateParameterList receives the goods parameters
 * its presenter loaded.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import evmenia.library.GoodParameterInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

public interface ParameterView extends BaseViewModel,BaseErrorViewModel {

    void updateParameterList(List<GoodParameterInfo> specInfoList);
}
