/*
 * Callbacks a view implements to receive an order's address, its goods list and its payment
 * details, plus the inherited base view and error callbacks.
 */
package com.meltavex.evmenia.activity.personal.activity;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.GoodsInfo;
import com.meltavex.evmenia.entity.MyOrderInfo;

import java.util.List;

public interface OrderDetailView extends BaseViewModel, BaseErrorViewModel {

    void callBackAddressInfo(AddressInfo data);

    void callBackOrderList(List<GoodsInfo> goodsInfos);

    void callBackPayDetail(MyOrderInfo myOrderInfo);
}
