package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseViewModel;

/**
 * Callbacks the setting presenter calls on the screen after a cache clear, a version check that
 * found a later version, or a logout.
 */
public interface SettingView extends BaseViewModel {
    void clearCacheSucceed();
    void exitSucceed();
    void hasNewVersion(String downloadUrl);
}
