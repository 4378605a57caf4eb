package com.meltavex.evmenia.activity.factory.presenter;

/**
 * 结算列表
 */

public interface SubStoreSettlementReportPre {
    void loadReportList(String hash,int status);

    /**
     * true resets to page 1; false advances one page for the next load.
     */
    void loadMode(boolean isFrush);
}
