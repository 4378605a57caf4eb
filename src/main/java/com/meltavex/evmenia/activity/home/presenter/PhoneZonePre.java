/*
 * Declares phone zone list loading plus refresh-or-more paging mode state.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface PhoneZonePre {
    int loadPhoneZoneList = 1;

    void loadPhoneZoneList();

    void loadDataModel(boolean isFresh);

    boolean getDataModel();
}
