/*
 * Presenter contract for loading sign-in calendar data, using action id 1.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface MySignMovementsPre {

	int LOAD_CALENDAR_DATA = 1;

	void LoadCalendarData();
	
}
