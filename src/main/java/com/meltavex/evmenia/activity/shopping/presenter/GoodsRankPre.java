/*
 * Declares a hot-rank goods loader and its request action code 1.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

public interface GoodsRankPre {
    int LOAD_GOODS_RECOMMEND = 1;

    void setUpGoodsRankPreList();
}
