/*
 * Declares the evaluation submit call and its action number.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface ShowRoomEvaluatePre {
    //    //提交评价
    int EVALUATE = 1;

    void commitEvaluate(String hash, int pavilion_id, String content);
}
