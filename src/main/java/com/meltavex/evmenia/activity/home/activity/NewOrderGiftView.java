/*
 * Lists the callbacks through which the first-order gift screen receives user status, the gift
 * list and notice of a successful claim.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.home.entity.GiftOrderList;
import com.meltavex.evmenia.base.BaseViewModel;

import java.util.List;

public interface NewOrderGiftView extends BaseViewModel {


    void setUpUserStatus(int hasMobile);

    void setUpGiftData(List<GiftOrderList> giftList);

    void receiveGiftSuccess();
}
