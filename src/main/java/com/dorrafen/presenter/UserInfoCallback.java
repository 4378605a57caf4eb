/*
 * Caches the loaded user and the server clock offset, then asks UserInfoPresenter for bind cards:
 * deduct cards for the "DEDUCT" request type, cards of that type otherwise.
 */
package com.dorrafen.presenter;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.UserInfo;

class UserInfoCallback extends ResultHandler<UserInfo> {
    final UserInfoPresenter presenter;
    final String requestType;

    UserInfoCallback(UserInfoPresenter p, String requestType) {
        presenter = p;
        this.requestType = requestType;
    }

    @Override
    public void onError(ApiError error) {
        // Status 100 errors skip the base handler but still dismiss loading and reach
        // successCallback.
        if (error.getStatusCode() != 100) {
            super.onError(error);
        }
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onError(error);
        }
    }

    @Override
    public void onSuccess(UserInfo result) {
        super.onSuccess(result);
        // Once this is cached, later loadUserInfo calls use this user's id with type "INNER".
        CacheManager.getInstance().put("user_info", result);

        // The offset is in seconds, or -1 when the server sends no time.
        CacheManager.getInstance().put("DIFF_TIME", presenter.getServerTimeDiff(result.getServerTime()));
        String userId = result.getUserId();
        if (requestType.equals("DEDUCT")) {
            // 获取付款绑卡列表(快捷支付绑卡列表)
            presenter.queryDeductBindCards(userId);
        } else {
            presenter.queryBindCards(userId, requestType);
        }
    }
}
