package com.meltavex.evmenia.activity.grobal.presenter;

import android.app.Activity;
import android.content.Context;

public interface MainPre {
    /**
     * Request id used by MainPreImpl for DataLoader and its callbacks.
     */
    int CLASSIFY_DATA = 1;

    /**
     * Stores the screen size in MainActivity.screenW / screenH.
     */
    void getScreenWh(Activity activity);

    /**
     * Starts LoadAddressServer, which downloads the region table once.
     */
    void checkAddressList(Context context);

    /**
     * Loads the classify data and caches its "data" JSON under SP "classify_data".
     */
    void getClassIfyData();
}
