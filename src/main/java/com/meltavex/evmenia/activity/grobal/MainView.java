package com.meltavex.evmenia.activity.grobal;

import com.meltavex.evmenia.base.BaseViewModel;

/**
 * View side of MainPreImpl: the loading dialog and toasts.
 */
public interface MainView extends BaseViewModel {
}
