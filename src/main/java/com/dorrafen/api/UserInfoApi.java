package com.dorrafen.api;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ResultListener;
import com.dorrafen.superpayment.model.UserInfo;

/**
 * The user the SDK was started for (cached PARTNER_USER_ID and userType).
 */
public final class UserInfoApi {

    private UserInfoApi() {
    }

    public static void load(ResultListener<UserInfo> listener) {
        com.dorrafen.service.UserInfoApi.query((String) CacheManager.getInstance().get("PARTNER_USER_ID"),
                (String) CacheManager.getInstance().get("userType"), listener);
    }
}
