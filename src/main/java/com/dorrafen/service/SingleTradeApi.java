/*
 * Looks up one trade by its number through the gateway method queryTrade, and the listener
 * receives a TradeInfo.
 */
package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.TradeInfo;

public final class SingleTradeApi {

    private SingleTradeApi() {
    }

    public static void query(String tradeNo, ResultListener<TradeInfo> listener) {
        GatewayCall.send("queryTrade", TradeInfo.class, listener, "tradeNo", tradeNo);
    }
}
