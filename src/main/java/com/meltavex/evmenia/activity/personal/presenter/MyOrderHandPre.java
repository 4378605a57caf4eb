package com.meltavex.evmenia.activity.personal.presenter;

import com.meltavex.evmenia.entity.OrderInfo;

/**
 * Declares four action codes and the calls for acting on an order: dispatching a button click,
 * cancelling, confirming installation, confirming the order and buying again, each given a hash.
 */
public interface MyOrderHandPre {
    public static final int CANCEL_ORDER = 0x01;
    public static final int CONFIRM_INSTALL = 0x02;
    public static final int CONFIRM_ORDER = 0x03;
    public static final int BuyAgain = 0x04;

    public void clickBtn(OrderInfo orderInfo, String hash);
    public void canCelOrder(String hash, int orderId);
    public void confirmInstall(String hash, int orderId);
    public void confirmOrder(String hash, int orderId);
    public void buyAgainToMyShop(OrderInfo orderInfo, String hash);
}
