/*
 * Declares hot-info loading by type, brand, sptype and page size, using action LOAD_Hot_Info.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface HotZonePre {
    int LOAD_Hot_Info = 1;

    void loadHotInfoforType(String type, String brand, String sptype, int pageSize);
}
