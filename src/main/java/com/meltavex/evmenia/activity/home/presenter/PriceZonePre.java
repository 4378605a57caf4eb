/*
 * Declares price zone list loading plus refresh-or-more paging mode state.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface PriceZonePre {
    int loadPriceZoneList = 1;

    void loadPriceZoneList();

    void loadDataModel(boolean isFresh);

    boolean getDataModel();
}
