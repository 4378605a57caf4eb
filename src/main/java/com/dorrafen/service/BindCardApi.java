/*
 * Queries one user's bound cards for a given purpose through the gateway service queryBindCards.
 * The listener gets a QueryBindCard or an ApiError, and queryBindCards is the same call under a
 * second name.
 */
package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.QueryBindCard;

public final class BindCardApi {

    private BindCardApi() {
    }

    /**
     * purpose: DEDUCT (pay) or WITHDRAW.
     */
    public static void query(String purpose, String userId, ResultListener<QueryBindCard> listener) {
        GatewayCall.send("queryBindCards", QueryBindCard.class, listener, "purpose", purpose, "userId", userId);
    }

    public static void queryBindCards(String purpose, String userId, ResultListener<QueryBindCard> listener) {
        query(purpose, userId, listener);
    }
}
