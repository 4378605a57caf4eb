/*
 * Declares hot-search loading and local search history read and clear.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface SearchGoodsPre {
    int LOAD_HOT_SEARCH = 1;

    void loadHotSearchList();

    void loadSearchHistory();

    void clearHistory();
}
