/*
 * View contract that AddressActivity implements so that a full address load and later list changes
 * can be pushed to the screen.
 */
package com.meltavex.evmenia.activity.personal.activity;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

/**
 * Desc    :地址 查看
 */
public interface AddressView extends BaseViewModel, BaseErrorViewModel {

    void loadSucceedList(List<AddressInfo> addressInfoList);

    void updateList(List<AddressInfo> addressInfoList);
}
