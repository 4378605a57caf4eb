/*
 * Declares what a shopping cart presenter offers: loading, editing and deleting cart entries on
 * the server under three action ids. It also covers local cart handling by group and child
 * position, such as quantity changes, selection, select-all and copying between an edit list and a
 * result list.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

import android.content.Context;

import com.meltavex.evmenia.entity.ShoppingInfo;

import java.util.List;

public interface ShoppingPre {
    int LOAD_SHOPPING_LIST = 1;
    int EDIT_SHOPPING = 2;
    int DELET_SHOPPING = 3;

    void changeNums(boolean increase, int groupPosition, int childPosition);

    void deleteShopping(String hash, String card_ids);

    void checkSelectNum(int btnType);

    void deletOrAccount(Context context);

    void handleSeletAll();

    void seletedChildCallBack(int groupPosition, int childPosition);

    void updateEditListToResultList();

    void updateResultListToEditList(List<ShoppingInfo> shoppingInfos);

    void loadShoppingList(String hash);

    void editShopping(String hash, String cartInfo);

    void seletedGroupCallBack(int groupPosition);

    int getItemNumbers();

    void setCanShowLoad(boolean canShowLoad);
}
