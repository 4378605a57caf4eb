/*
 * Declares the view callbacks for a dealer order screen, a single demo hook.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface DealerOrderView extends BaseViewModel,BaseErrorViewModel {
    void demo();
}
