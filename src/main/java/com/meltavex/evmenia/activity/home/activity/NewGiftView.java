package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.home.entity.GiftList;
import com.meltavex.evmenia.base.BaseViewModel;

/**
 * View callbacks for the gift screen: user status, gift data and the range of a successful claim.
 */
public interface NewGiftView extends BaseViewModel {


    void setUpUserStatus(int hasMobile);

    void setUpGiftData(GiftList giftList);

    void receiveGiftSuccess(int claimRange);
}
