/*
 * Combines the base and error view-model contracts and adds one no-argument demo callback.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface SettlementReportView extends BaseViewModel ,BaseErrorViewModel {
    void demo();
}
