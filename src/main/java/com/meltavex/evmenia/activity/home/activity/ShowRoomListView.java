/*
 * Callback contract through which the showroom list presenter delivers loaded rooms and empty or
 * error states.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.RoomInfoList;

import java.util.List;

/**
 * 体验馆列表
 */
public interface ShowRoomListView extends BaseViewModel, BaseErrorViewModel {
    void callBackList(List<RoomInfoList> roomInfoLists);
}
