/*
 * Declares the first-order gift contract: action numbers 1 to 3 tag requests to load gifts, check
 * the user and claim a gift.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface NewOrderGiftPre {

    int NEW_ORDER_GIFT_DATA = 1;
    int CHECK_USER = 2;
    int RECEIVEORDERGIFT = 3;

    void loadGiftData(String hash);

    void checkUser(String hash);

    void receiveGift(String hash,int gift_id);
}
