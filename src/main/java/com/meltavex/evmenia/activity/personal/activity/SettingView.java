package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseViewModel;

/**
 * Callbacks the setting presenter calls on the screen after a cache clear or logout succeeds.
 */
public interface SettingView extends BaseViewModel {
    void clearCacheSucceed();
    void exitSucceed();
}
