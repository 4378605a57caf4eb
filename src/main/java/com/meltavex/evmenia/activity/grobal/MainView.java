package com.meltavex.evmenia.activity.grobal;

import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.ClassifyInfo;

/**
 * View side of MainPreImpl.
 */
public interface MainView extends BaseViewModel {

    /**
     * Screen size in pixels.
     */
    void phoneScreenWh(int screenW, int screenH);

    /**
     * Second back press: leave the app.
     */
    void exitApp();

    /**
     * Classify data; dataStr is the raw "data" JSON the classify screens cache.
     */
    void loadSucceed(ClassifyInfo info, String dataStr);
}
