/*
 * Presenter contract to load gift data, check the user and receive gifts, using action ids 1 to 3.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface NewGiftPre {

    int NEW_GIFT_DATA = 1;

    int CHECK_USER = 2;

    int RECEIVEGIFT = 3;

    void loadGiftData(String hash);

    void checkUser(String hash);

    void receiveGift(String hash, boolean isAll, String couponId, int position);

}
