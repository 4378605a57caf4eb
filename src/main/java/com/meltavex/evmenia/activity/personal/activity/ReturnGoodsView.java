/*
 * View contract whose single callback signals that a goods return went through.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseViewModel;

public interface ReturnGoodsView extends BaseViewModel {

    void returnGoodsSucceed();
}
