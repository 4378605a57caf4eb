package com.dorrafen.service;

import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.UserInfo;

public final class UserInfoApi {

    private UserInfoApi() {
    }

    /**
     * userType: INNER (the id is the user's own) or OUTER (the partner's id for the user).
     */
    public static void query(String partnerUserId, String userType, ResultListener<UserInfo> listener) {
        GatewayCall.send("queryUserInfo", UserInfo.class, listener, "partnerUserId", partnerUserId, "userType", userType);
    }

    public static void queryUserInfo(String partnerUserId, String userType, ResultListener<UserInfo> listener) {
        query(partnerUserId, userType, listener);
    }
}
