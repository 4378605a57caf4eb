/*
 * Callbacks the shopping presenter uses to drive the cart screen: delivering lists and mode
 * changes, select-all state and totals, opening checkout or a store, showing the delete dialog,
 * and saving quantity edits.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.ShoppingInfo;

import java.util.List;

public interface ShoppingView extends BaseViewModel, BaseErrorViewModel{
    void loadListSucceed(List<ShoppingInfo> result);

    void updateSeletAll(boolean state);

    void updateAccount(String price);

    void goToConfirmOrder();

    void showDeleteDialog();

    void updateLatesData(List<ShoppingInfo> result, int type);

    void saveEdit(String editData);

    void openStoreDetail(String storeId);
}
