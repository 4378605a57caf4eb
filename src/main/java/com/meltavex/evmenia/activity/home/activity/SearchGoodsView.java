/*
 * Callbacks through which the search screen receives the hot search keywords and the saved search
 * history as SearchKeyInfo lists.
 */
package com.meltavex.evmenia.activity.home.activity;

import evmenia.library.SearchKeyInfo;

import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

public interface SearchGoodsView extends BaseViewModel {

    void callBackHotSearchList(List<SearchKeyInfo> hotSearchList);

    void callBackSearchHistory(List<SearchKeyInfo> searchHistorylist);
}
