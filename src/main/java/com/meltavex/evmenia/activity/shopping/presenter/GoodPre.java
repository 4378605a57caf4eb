/*
 * Declares the product-page operations: server requests for details, favorites, cart adds and
 * prices, plus local helpers for quantity steps and for turning spec choices into an id string.
 * Each request carries one of the int constants, so a single callback can tell the replies apart.
 * The group_id and bid overloads use their own codes.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import android.content.Context;

import evmenia.library.SpecialNameFirstItemInfo;

import com.meltavex.evmenia.entity.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public interface GoodPre {
    int GOODS_INFO = 1;
    int ADD_FAVORITE = 2;
    int CANCEL_FAVORITE = 3;
    int ADD_SHOPPING = 4;
    /**
     * ADD_NUM and REDUCES_NUM are not request tags; they are the type values that handleNums
     * switches on.
     */
    int ADD_NUM=5;
    int REDUCES_NUM=6;
    int GET_PRICE=7;
    int GET_DIVIDE_PRICE=8;
    int ADD_SHOPPING_GROUP = 9;
    int ADD_SHOPPING_GROUP_BID = 10;
    int GET_DIVIDE_PRICE_GROUP = 11;
    int GET_PRICE_GROUP=12;

    void loadGoodsInfo(int goods_id, String hash);

    void addFavorite(int goodsId,String hash);

    void cancelFavorite(int goodsId,String hash);

    void addShopping(Context context, int goodsID, String buyCount, String specIds);

    void addShopping(Context context, int goodsID, String buyCount, String specIds,int group_id);

    void addShopping(Context context, int goodsID, String buyCount, String specIds, int group_id, int bid);

    void handleFavorite(GoodsInfo goodsInfo, Context context);

    void handleNums(int type,int buyNum,int storeCount,boolean isPresell);

    ArrayList<int[]> processData(GoodsInfo goodsInfo, List<SpecialNameFirstItemInfo> mList);

    void processData(GoodsInfo goodsInfo, String[] specIds);

    /**
     * Both overloads sort the spec ids and join them with "_", giving keys such as 5_12.
     */
    String processDataOrReturn(List<SpecialNameFirstItemInfo> list);

    String processDataOrReturn(String[] specSelected);

    //获取价格
    void getPrice(int goods_id,String goods_num,String spec_key);
    //获取价格
    void getPrice(int goods_id,String goods_num,String spec_key,int group_id);

    void getDividePrice(int goods_id,String spec_key);

    void getDividePrice(int goods_id,String spec_key,int group_id,int bid);

    //更新价格
    void updateSelectedPrice(GoodsInfo mGoodsInfo, String specIdStrs);
}
