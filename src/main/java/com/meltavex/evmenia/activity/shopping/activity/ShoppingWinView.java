package com.meltavex.evmenia.activity.shopping.activity;

import evmenia.library.SpecialNameSecondItemInfo;

/**
 * Callbacks to the shopping spec window: selected count, list refresh, item details, chosen spec
 * and default key.
 */
public interface ShoppingWinView {



    void updateSelectedNum(int length);//更新选择的数量
    void updateExpandleList();//更新列表
    void updateView(String itemid,int amount,String price,String desc);//更新视图
    void callBackItemCheck(String itemid, SpecialNameSecondItemInfo selectedSpecial);
    void callBackDefaultKey(String defaultKey);
}
