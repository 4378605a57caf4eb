/*
 * Callbacks the payment presenter uses to drive the checkout screen: order loaded, payment success
 * or failure, first-order routing and delayed dialog dismissal.
 */
package com.meltavex.evmenia.activity.shopping.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.OrderInfo;

public interface PayControlView extends BaseViewModel ,BaseErrorViewModel{
    void paySucceed();
    void goToPaySuccessActivity();
    void goToFirstOrderActivity();
    void callBackOrderInf(OrderInfo orderInfo);//获取来的订单
    void disMissPayDialogAtTime();
    void callBackYijifuOrderNumber(String outTradeNo);
    void payFailed(String failed);
}
