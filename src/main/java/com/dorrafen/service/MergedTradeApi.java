/*
 * Queries merged trades through the gateway by a tradeNos string and reads each answer into
 * MultipleTradeMergeQueryResult. query and queryTradeInfo send queryMergedTrades, while queryTrade
 * sends queryMergedTradeResult.
 */
package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;

/**
 * Several trades (comma-separated trade numbers) paid together.
 */
public final class MergedTradeApi {

    private MergedTradeApi() {
    }

    public static void query(String tradeNos, ResultListener<MultipleTradeMergeQueryResult> listener) {
        GatewayCall.send("queryMergedTrades", MultipleTradeMergeQueryResult.class, listener, "tradeNos", tradeNos);
    }

    /**
     * The trades with their pay results, after paying.
     */
    public static void queryTrade(String tradeNos, ResultListener<MultipleTradeMergeQueryResult> listener) {
        GatewayCall.send("queryMergedTradeResult", MultipleTradeMergeQueryResult.class, listener, "tradeNos", tradeNos);
    }

    /**
     * A second name for query, using the same service and result type.
     */
    public static void queryTradeInfo(String tradeNos, ResultListener<MultipleTradeMergeQueryResult> listener) {
        query(tradeNos, listener);
    }
}
