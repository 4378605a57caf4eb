/*
 * Contract WillBuyActivity implements: one success callback carrying a MustBuyList, added to the
 * inherited base view interfaces.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.activity.home.entity.MustBuyList;
import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface WillBuyView extends BaseViewModel, BaseErrorViewModel {
    void setUpWillBuyDataSuccess(MustBuyList model);
}
