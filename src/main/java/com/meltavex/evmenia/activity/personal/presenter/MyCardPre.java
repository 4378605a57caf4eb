package com.meltavex.evmenia.activity.personal.presenter;

/**
 * Declares action codes and calls for loading the user's cards and requesting an order withdrawal
 * to a card.
 */
public interface MyCardPre {
    public static final int LOADCARDINFO = 0x01;
    public static final int ORDERWITHDRAW = 0x02;

    public void loadCardInfo(String hash);
    public void loadDataModel(boolean fresh);
    public void orderWithdraw(int orderId, String hash, String cardId, int type);
}
