/*
 * Contract for paged new-arrival loading: call loadDataModel, then loadNewArrivalList.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface NewArrivalPre {

    int NEW_ARRIVAL_LIST = 1;

    void loadNewArrivalList();

    void loadDataModel(boolean isFresh);
}
