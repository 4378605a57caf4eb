/*
 * Declares paged hot-brand loading, with HOT_BRAND_LIST as its request action.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface HotBrandPre {
    int HOT_BRAND_LIST = 1;

    void loadHotBrandList();

    void loadDataModel(boolean b);
}
