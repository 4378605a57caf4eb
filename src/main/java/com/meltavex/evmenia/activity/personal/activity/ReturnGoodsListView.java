/*
 * Callbacks through which the refunded-orders screen receives its order rows and the
 * return-instructions text, on top of both base view contracts.
 */
package com.meltavex.evmenia.activity.personal.activity;

import evmenia.library.ReturnGoodsTipsInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.OrderInfo;

import java.util.List;

public interface ReturnGoodsListView extends BaseViewModel,BaseErrorViewModel{

    void callBackOrderList(List<OrderInfo> list);

    void callBackReturnGoodsTips(ReturnGoodsTipsInfo tipsInfo);
}
