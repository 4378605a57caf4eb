/*
 * Declares the store search call and its action number.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface SearchStorePre {
    int LOAD_SEARCH_STORE_DATA = 1;

    void loadStoreData(String key, int page);
}
