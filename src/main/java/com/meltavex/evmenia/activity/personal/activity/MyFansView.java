/*
 * View contract for the fans screen, extending the base view and error interfaces.
 */
package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;

public interface MyFansView extends BaseViewModel, BaseErrorViewModel {


    void demo();
}
