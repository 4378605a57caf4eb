/*
 * Declares one method, updateLineColor, which takes an int position.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

public interface GoodsIntroducePre {
    void updateLineColor(int position);
}
