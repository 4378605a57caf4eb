/*
 * Queries the user's verification channels through queryVerifyChannels. Instead of a result class
 * it passes a VerifyChannelCallback wrapping the listener, which leaves turning the answer into
 * the listener's result to that callback.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.service.VerifyChannelCallback;
import com.dorrafen.superpayment.model.QueryUserVerifyChannelInfoResult;

public final class VerifyChannelApi {

    private VerifyChannelApi() {
    }

    public static void query(String userId, ResultListener<QueryUserVerifyChannelInfoResult> listener) {
        GatewayCall.send("queryVerifyChannels", new VerifyChannelCallback(listener), "userId", userId);
    }
}
