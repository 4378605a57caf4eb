/*
 * Empty view contract that FactoryPersonFragment implements, adding nothing to BaseViewModel.
 */
package com.meltavex.evmenia.activity.factory.fragment;

import com.meltavex.evmenia.base.BaseViewModel;

interface FactoryView extends BaseViewModel {
    
}
