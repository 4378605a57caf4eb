/*
 * Callbacks for a product spec picker: selected count, list refresh, price, stock, spec text and
 * key, item checks and the default key.
 */
package com.meltavex.evmenia.activity.shopping.activity;

import evmenia.library.SpecialNameSecondItemInfo;

public interface ShoppingWinView {



    void updateSelectedNum(int length);//更新选择的数量
    void updateExpandleList();//更新列表
    void updateView(String price,int storeCount,String specText,String specKey);//更新视图
    void callBackItemCheck(String parentName, SpecialNameSecondItemInfo selectedSpecial);
    void callBackDefaultKey(String defaultKey);
}
