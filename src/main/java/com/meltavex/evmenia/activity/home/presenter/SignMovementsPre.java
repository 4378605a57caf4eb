/*
 * Contract for requesting recommended goods by hash, plus the action tag that request uses.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface SignMovementsPre {
    void setUpGoodsRecommenPreList(String id);

    int LOAD_GOODS_RECOMMEND = 1;
}
