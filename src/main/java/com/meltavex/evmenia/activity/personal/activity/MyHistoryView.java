package com.meltavex.evmenia.activity.personal.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.GoodsInfo;

import java.util.List;

public interface MyHistoryView extends BaseViewModel, BaseErrorViewModel {


    /**
     * The list is handed as-is to the adapter's updateList.
     */
    void callBackList(List<GoodsInfo> goodsInfos);

    void updateSeletState();

    /**
     * Receives the selected goods ids as one string, which is forwarded to deleteHistory.
     */
    void handlerDelete(String goods_id);

}
