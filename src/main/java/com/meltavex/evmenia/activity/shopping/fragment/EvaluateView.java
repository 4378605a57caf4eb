/*
 * Callbacks that EvaluateFragment implements so its presenter can hand it a loaded list of
 * EvaluateInfo reviews.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.EvaluateInfo;

import java.util.List;

public interface EvaluateView extends BaseViewModel,BaseErrorViewModel {

    //刷新评论数据
    public void updateEvaluateList(List<EvaluateInfo> infoList);


}
