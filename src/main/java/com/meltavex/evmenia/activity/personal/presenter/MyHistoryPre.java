package com.meltavex.evmenia.activity.personal.presenter;

import com.meltavex.evmenia.entity.GoodsInfo;

/**
 * Declares the action codes and calls for a paged viewed-goods history list with item selection
 * and deletion; MyHistoryPreImpl implements it.
 */
public interface MyHistoryPre {
    public static final int LOAD_REFLESH = 0x01;
    public static final int LOAD_MORE = 0x02;
    public static final int DELETE_MY_HISTORY = 0x03;

    public void loadReflesh(String hash);
    public void loadMore(String hash);
    public void deleteHistory(String hash, String goodsId);
    public void updateCheckItemState(GoodsInfo goodsInfo);
    public void handleDelete();
}
