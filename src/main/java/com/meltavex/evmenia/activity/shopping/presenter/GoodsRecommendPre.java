package com.meltavex.evmenia.activity.shopping.presenter;

/**
 * Takes the login hash as a String; it is sent as the "hash" parameter.
 */
public interface GoodsRecommendPre {
    int LOAD_GOODS_RECOMMEND = 1;

    void setUpGoodsRecommenPreList(String hash);
}
