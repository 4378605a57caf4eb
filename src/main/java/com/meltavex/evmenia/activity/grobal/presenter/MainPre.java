package com.meltavex.evmenia.activity.grobal.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

public interface MainPre {
    /**
     * Request id used by MainPreImpl for DataLoader and its callbacks.
     */
    int CLASSIFY_DATA = 1;

    /**
     * Reports the screen size through MainView.phoneScreenWh.
     */
    void getScreenWh(Activity activity);

    /**
     * Starts LoadAddressServer, which downloads the region table once.
     */
    void checkAddressList(Context context);

    /**
     * Loads the classify data and hands it to MainView.loadSucceed.
     */
    void getClassIfyData();

    /**
     * Back pressed twice within two seconds leaves the app; the first press only warns.
     */
    void onKeyDownBack(int keyCode, KeyEvent event);
}
