/*
 * Callbacks the heat-ranking presenter uses to deliver the loaded HotInfo or to report a failed
 * load, with or without a message.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.home.entity.HotInfo;
import com.meltavex.evmenia.base.BaseViewModel;

public interface HotZoneView extends BaseViewModel{
    void loadHotDataFailured(String result);
    void loadHotZoneDataSuccess(HotInfo hotInfo);
    void loadHotDataFailured();
}
