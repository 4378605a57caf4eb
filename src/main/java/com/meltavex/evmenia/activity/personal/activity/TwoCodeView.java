/*
 * View contract for the QR-code screen, adding one demo() callback to two base view interfaces.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface TwoCodeView extends BaseViewModel, BaseErrorViewModel {
    public void demo();
}
