/*
 * Callbacks that a showroom-detail presenter uses to give the screen its detail record, evaluation
 * list, image list with count, and the outcome of submitting an evaluation.
 */
package com.meltavex.evmenia.activity.home.activity;

import evmenia.library.ImInfo;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.EvaluationInfo;
import com.meltavex.evmenia.entity.ShowRoomInfo;

import java.util.List;

/***
 * 展馆详情view层接口.
 */
public interface ShowRoomDetailView extends BaseViewModel,BaseErrorViewModel{
    void callBackDetail(ShowRoomInfo showRoomInfo);
    void callBackEvaluationList(List<EvaluationInfo> mList);
    void callBackImList(List<ImInfo> mList, int num);
    void evaluateFaild();
    void evaluateSuccess(String content);

}
