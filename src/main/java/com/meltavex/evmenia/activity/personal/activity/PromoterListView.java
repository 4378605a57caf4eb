/*
 * Combines BaseViewModel and BaseErrorViewModel into one view contract and adds a demo method.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface PromoterListView extends BaseViewModel, BaseErrorViewModel {
    void demo();
}
