/*
 * Declares paging setup and comment-list loading for one product.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

public interface EvaluatePre {
    int LOAD_EVALUATE_LIST = 1;

    void loadDataModel(boolean isFresh);

    void loadEvaluateList(int goodId);

}
