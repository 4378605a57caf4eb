/*
 * Implements updateLineColor with an empty body, so calls have no effect.
 */
package com.meltavex.evmenia.activity.shopping.presenter;

public class GoodsIntroducePreImpl implements GoodsIntroducePre{
    @Override
    public void updateLineColor(int position) {
        //do nothing
    }
}
