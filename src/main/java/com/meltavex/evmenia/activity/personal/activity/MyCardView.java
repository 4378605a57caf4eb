/*
 * Callbacks a card presenter uses to show the card list or the empty state, to open the wallet,
 * and to report success.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.CardInfo;

import java.util.List;

public interface MyCardView extends BaseViewModel {
    void setupCardList(List<CardInfo> cardInfoList);
    void loadEmpty();
    void goToMyWallet();

    void successAndFinish();
}
