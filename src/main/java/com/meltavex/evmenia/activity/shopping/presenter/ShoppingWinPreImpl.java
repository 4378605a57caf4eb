/*
 * Tracks the chosen option of each spec group and joins the chosen ids into a key that is matched
 * against the goods' spec list. defaultCheckList must run first: it stores the selection list and
 * reports the starting key, and until then refleshData returns at once. refleshData swaps one
 * group's option and pushes price, stock and label to the view only when the key has changed and a
 * spec entry matches it.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import android.text.TextUtils;

import evmenia.library.GoodsInfo;
import evmenia.library.SpecialNameClickItemInfo;
import evmenia.library.SpecialNameSecondItemInfo;
import evmenia.library.SpecialValueInfo;

import com.meltavex.evmenia.activity.shopping.activity.ShoppingWinView;

import java.util.List;

public class ShoppingWinPreImpl implements ShoppingWinPre {

    private GoodsInfo goodsInfo;
    private ShoppingWinView shoppingWinView;

    private List<SpecialNameClickItemInfo> checkList;
    /**
     * Key last pushed to the view; it starts empty, so any non-empty first key counts as a change.
     */
    private String specialKey = "";

    public ShoppingWinPreImpl(GoodsInfo goodsInfo, ShoppingWinView shoppingWinView) {
        this.goodsInfo = goodsInfo;
        this.shoppingWinView = shoppingWinView;
    }

    @Override
    public void defaultCheckList(List<SpecialNameClickItemInfo> checkList) {
        this.checkList = checkList;

        // Joins item ids in list order with underscores, e.g. ids 12 and 30 give "12_30"; an empty
        // list gives an empty key.
        String defaultKey = "";
        for (SpecialNameClickItemInfo checkInfo: checkList) {
            if (TextUtils.isEmpty(defaultKey)) {
                defaultKey = defaultKey + checkInfo.getItem_info().getItem_id();
            } else {
                defaultKey = defaultKey + "_" + checkInfo.getItem_info().getItem_id();
            }
        }

        shoppingWinView.callBackDefaultKey(defaultKey);
    }

    @Override
    public void refleshData(String parentName, SpecialNameSecondItemInfo itemInfo) {
        if (checkList == null) {
            return;
        }

        String newkey = "";
        String showText = "";
        for (SpecialNameClickItemInfo checkInfo: checkList) {
            // Every group whose name equals parentName takes the new option before the key and
            // label are rebuilt from the updated list.
            if (checkInfo.getParent_name().equals(parentName)) {
                checkInfo.setItem_info(itemInfo);
            }

            if (TextUtils.isEmpty(newkey)) {
                newkey = newkey + checkInfo.getItem_info().getItem_id();
            } else {
                newkey = newkey + "_" + checkInfo.getItem_info().getItem_id();
            }

            if (TextUtils.isEmpty(showText)) {
                showText = showText + checkInfo.getParent_name() + checkInfo.getItem_info().getItem();
            } else {
                showText = showText + " " + checkInfo.getParent_name() + checkInfo.getItem_info().getItem();
            }
        }

        if (specialKey.equals(newkey)) {
            return;
        }

        shoppingWinView.updateExpandleList();
        // The key is recorded only when a spec entry matches, so an unmatched key still refreshes
        // the list and is compared again on the next change.
        for (SpecialValueInfo specialValueInfo: goodsInfo.getSpec_list()) {
            if (newkey.equals(specialValueInfo.getKey())) {
                shoppingWinView.updateView(specialValueInfo.getPrice(), specialValueInfo.getStore_count(), showText, newkey);
                specialKey = newkey;
            }
        }
    }

    @Override
    public void handleNums(int operation, int currentNum, int goods_stock) {
        // Keeps the quantity between 1 and the stock: with stock 5, ADD_NUM at 5 and REDUCES_NUM
        // at 1 send no update.
        if (operation == ADD_NUM) {
            if (currentNum < goods_stock) {
                shoppingWinView.updateSelectedNum(currentNum + 1);
            }
        } else if (operation == REDUCES_NUM) {
            if (currentNum > 1) {
                shoppingWinView.updateSelectedNum(currentNum - 1);
            }
        }
    }
}
