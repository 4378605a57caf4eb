/*
 * Contract for the presenter of a goods spec window: it takes the default spec selection, reacts
 * to a changed option, and steps the purchase quantity.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import evmenia.library.SpecialNameClickItemInfo;
import evmenia.library.SpecialNameSecondItemInfo;

import java.util.List;

public interface ShoppingWinPre {

    /**
     * Operation codes handleNums accepts: ADD_NUM raises the quantity by one, REDUCES_NUM lowers
     * it by one.
     */
    public final static int ADD_NUM = 0;
    public final static int REDUCES_NUM = 1;

    public void refleshData(String parentName, SpecialNameSecondItemInfo itemInfo);
    public void handleNums(int operation, int currentNum, int goods_stock);
    public void defaultCheckList(List<SpecialNameClickItemInfo> checkList);

}
