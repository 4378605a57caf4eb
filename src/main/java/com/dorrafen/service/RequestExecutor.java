package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.QueryPartnerConfig;

/**
 * Starts the first step of a trade flow.
 */
public final class RequestExecutor {

    private RequestExecutor() {
    }

    /**
     * Queries what the partner allows (pay channels, limits).
     */
    public static void queryPartnerConfig(ResultListener<QueryPartnerConfig> listener) {
        GatewayCall.send("queryPartnerConfig", QueryPartnerConfig.class, listener);
    }
}
