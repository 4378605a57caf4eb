/*
 * Declares the pavilion list loads and the action number for each one.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface ShowRoomListPre {
    //加载更多
    int LOAD_MORE = 0;
    //刷新
    int LOAD_REFLESH = 1;
    //加载搜索
    int LOAD_SERRCH = 2;

    void loadMoreList(String searchKey);

    void loadRefleshList(String searchKey);

    void loadSearch(String searchKey);
}
