/*
 * Declares the callback through which a finished address save reaches the view.
 */
package com.meltavex.evmenia.activity.personal.activity;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.base.BaseViewModel;

public interface EditAddressView extends BaseViewModel {
    void callBackSaveResult(AddressInfo info);
}
