/*
 * Contract for paged must-buy loading: choose refresh or next page, then load.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface WillBuyPre {
    void loadWillBuyList();

    void loadDataModel(boolean isFresh);

    boolean getDataModel();

    int loadWillBuyList = 0;
}
