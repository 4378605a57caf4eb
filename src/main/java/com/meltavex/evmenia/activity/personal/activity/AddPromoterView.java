/*
 * View contract combining the base view and error interfaces with a single demo method.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface AddPromoterView extends BaseViewModel, BaseErrorViewModel {

    void   demo();
}
