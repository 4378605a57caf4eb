/*
 * Contract for loading paged withdrawal history and choosing refresh or load-more.
 */
package com.meltavex.evmenia.activity.factory.presenter;

/**
 * 结算管理
 */

public interface SubStoreSettlementReportRecordPre {
    void loadReportRecordList(String hash);

    void loadMode(boolean isFrush);
}
