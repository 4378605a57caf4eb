/*
 * Callback that receives the parsed ClassifyInfo plus the raw string it came from, which
 * ClassifyFragment caches.
 */
package com.meltavex.evmenia.activity.classify.fragment;

import com.meltavex.evmenia.entity.ClassifyInfo;

import com.meltavex.evmenia.base.BaseViewModel;

public interface ClassifyView extends BaseViewModel {

    void loadSucceed(ClassifyInfo classifyInfo, String data);
}
