/*
 * View contract combining the base view and error-view interfaces, adding nothing.
 */
package com.meltavex.evmenia.activity.factory.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface FactoryListView extends BaseViewModel, BaseErrorViewModel {
}
