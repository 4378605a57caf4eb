/*
 * Contract for loading the brand street list, with its action code.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface BrandStreetPre {
    int BRAND_STREET_LIST = 1;
    void loadBrandList();
}
