package com.meltavex.evmenia.activity.shopping.presenter;

/**
 * Takes the goods id as a String, unlike the int ids elsewhere.
 */
public interface GoodsRecommendPre {
    int LOAD_GOODS_RECOMMEND = 1;

    void setUpGoodsRecommenPreList(String goodsId);
}
