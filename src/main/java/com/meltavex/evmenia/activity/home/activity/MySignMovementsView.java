/*
 * Declares the view callbacks for the sign-in calendar screen, adding one list setup call to
 * BaseViewModel.
 */
package com.meltavex.evmenia.activity.home.activity;

import com.meltavex.evmenia.base.BaseViewModel;

public interface MySignMovementsView extends BaseViewModel {


    void SetupCalendarList();
}
