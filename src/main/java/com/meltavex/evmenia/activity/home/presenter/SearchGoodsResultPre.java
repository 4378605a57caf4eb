/*
 * Declares the search results presenter. Action numbers 1 to 3 tag requests for the result list,
 * ads and new goods. Its methods set or reset filters, choose the paging mode and run searches
 * with parameter maps that the caller builds.
 */
package com.meltavex.evmenia.activity.home.presenter;

import java.util.HashMap;

public interface SearchGoodsResultPre {

    int SEARCH_GOODS_RESULT_LIST = 1;
    int LOAD_NEW_AD = 2;
    int LOAD_NEW_GOODS = 3;

    void loadGoodsResultList(String sort, String searchKey);

    void loadAd(int newOrSale);

    void setSearchStyle(String style_name, String price, String cat_id, String brand_id, String space_id, String style_id, String call_id);

    void resetSearchStyle();

    void loadDataModel(boolean isFresh);

    void search(HashMap<String, Object> params);

    void searchNewGoods(HashMap<String, Object> params, int page);

}
