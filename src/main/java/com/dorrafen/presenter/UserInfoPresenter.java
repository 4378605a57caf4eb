/*
 * Loads user info and then the bind-card list. loadUserInfo picks the user id and type from the
 * cache, and requestUserInfoByType shows loading and queries UserInfoApi with a UserInfoCallback.
 * That callback caches the user and calls back into queryDeductBindCards or queryBindCards. The
 * catch blocks dismiss loading when a request cannot start.
 */
package com.dorrafen.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.log.Logger;
import com.dorrafen.service.BindCardApi;
import com.dorrafen.service.UserInfoApi;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.callback.ResponseCallback;

/**
 * 用户信息的加载
 */
public class UserInfoPresenter extends BasePresenter {
    LoadingCallback loadingCallback;
    ResponseCallback<Void> successCallback;
    private Context context;

    public UserInfoPresenter(final Context context, ResponseCallback<Void> successCallback, LoadingCallback loadingCallback) {
        this.context = context;
        this.successCallback = successCallback;
        this.loadingCallback = loadingCallback;
    }

    /**
     * 请求用户数据
     */
    private void requestUserInfo(final String partnerUserId, final String userType) {
        // Both request paths converge on requestUserInfoByType; this one fixes the purpose to
        // "DEDUCT".
        requestUserInfoByType(partnerUserId, userType, "DEDUCT");
    }

    /**
     * purpose is only passed on to UserInfoCallback, which uses it as the bind-card type.
     */
    private void requestUserInfoByType(final String partnerUserId, final String userType, final String purpose) {
        if (loadingCallback != null) {
            loadingCallback.show();
        }
        try {
            // The API gets userType; purpose stays with the callback.
            UserInfoApi.query(partnerUserId, userType, new UserInfoCallback(this, purpose));
        } catch (Exception e) {
            Logger.debug("UserInfoPresenter", "requestUserInfo: " + e.getMessage(), e);
            if (loadingCallback != null) {
                loadingCallback.dismiss();
            }
            if (successCallback != null) {
                successCallback.onError(ApiError.create(null));
            }
        }
    }

    /**
     * Returns local time minus server time in whole seconds: 5,000,250 ms locally against
     * serverTime "4990" gives 5000 - 4990 = 10. Null or empty gives -1; a non-numeric string
     * throws NumberFormatException.
     */
    final long getServerTimeDiff(final String serverTime) {
        if (!TextUtils.isEmpty(serverTime)) {
            long currentTime = System.currentTimeMillis();
            return currentTime / 1000 - Long.parseLong(serverTime);
        }
        return -1;
    }

    final void queryBindCards(final String userId, String type) {
        try {
            // BindCardsCallback handles the reply.
            BindCardApi.query(type, userId, new BindCardsCallback(this));
        } catch (Exception e) {
            Logger.debug("UserInfoPresenter", "queryBindCardList: " + e.getMessage(), e);
            // 去数据初始化完成,关闭loading状态
            if (loadingCallback != null) {
                loadingCallback.dismiss();
            }
            if (successCallback != null) {
                // A failure to start the bind-card query still reports success, with null.
                successCallback.onSuccess(null);
            }
        }
    }

    final void queryDeductBindCards(final String userId) {
        queryBindCards(userId, "DEDUCT");
    }

    /**
     * 获取用户信息
     */
    public void requestDeductUserInfo() {
        loadUserInfo("DEDUCT");
    }

    public void loadUserInfo(String purpose) {
        String partnerUserId = (String)CacheManager.getInstance().get("PARTNER_USER_ID");
        String userType = (String)CacheManager.getInstance().get("userType");
        UserInfo userInfo = (UserInfo)CacheManager.getInstance().get("user_info");

        // A cached user overrides the cached partner id, and the type becomes "INNER".
        if (userInfo != null) {
            partnerUserId = userInfo.getUserId();
            userType = "INNER";
        }
        // With no usable id the load is dropped after a log line; loading is not shown and no
        // callback fires.
        if (partnerUserId == null || partnerUserId.length() == 0) {
            Logger.debug("UserInfoPresenter", "user id 不能为空");
            return;
        }
        // purpose here is the request type; userType is what goes to the API. A null purpose
        // throws here.
        if (purpose.equals("DEDUCT")) {
            requestUserInfo(partnerUserId, userType);
        } else {
            requestUserInfoByType(partnerUserId, userType, purpose);
        }
    }
}
