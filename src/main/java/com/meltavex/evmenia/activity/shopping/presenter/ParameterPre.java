/*
 * Declares the request that loads the parameter rows of one goods item, under action id 1.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

public interface ParameterPre {
    int LOAD_PARAMETER = 1;

    void loadData(int goodsId);
}
