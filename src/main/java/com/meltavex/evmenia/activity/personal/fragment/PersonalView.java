package com.meltavex.evmenia.activity.personal.fragment;

import com.meltavex.evmenia.base.BaseViewModel;

/**
 * 个人Fragment视图接口
 */
public interface PersonalView extends BaseViewModel {
}
