/*
 * Declares detail and evaluation loads, their action numbers, and the paging switch.
 */
package com.meltavex.evmenia.activity.home.presenter;

public interface ShowRoomDetailPre {
    //    //得到美馆详情
    int LOAD_DETAIL = 0;
    //    //加载评价列表
    int LOAD_EVALUATION = 1;

    void loadDetail(String pavilion_id);

    void loadEvaluation(String pavilion_id);

    void loadDataModel(boolean isFresh);
}
