/*
 * Defines the view contract for the withdrawal-record screen: one callback that delivers the
 * record list and one for failure, with empty and error states coming from the two base
 * interfaces.
 */
package com.meltavex.evmenia.activity.factory.activity;

import com.meltavex.evmenia.base.BaseErrorViewModel;
import com.meltavex.evmenia.base.BaseViewModel;
import com.meltavex.evmenia.entity.ReportRecordList;

import java.util.ArrayList;

public interface SubStoreSettlementReportRecordView extends BaseViewModel, BaseErrorViewModel {
    int REPORT_LIST_RECORD = 0;
    void portListRecordCallBackFaild();
    void rePortListRecordCallBack(ArrayList<ReportRecordList> list);
}
