/*
 * Defines the view contract for the settlement report: the row list comes together with the
 * withdraw-status list, whose positions the activity matches against each row's is_withdraw value,
 * plus a failure callback.
 */
package com.meltavex.evmenia.activity.factory.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.ReportList;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：分甙商/门店结算报表
 */

public interface SubStoreSettlementReportView extends BaseViewModel,BaseErrorViewModel {
    int REPORT_LIST = 0;

    void portListCallBackFaild();

    void rePortListCallBack(ArrayList<ReportList.ListBean> lists, List<ReportList.WithdrawStatusBean> withdrawStatus);
}
