package com.dorrafen.presenter;

import android.content.Context;

import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.callback.ResponseCallback;

/**
 * Loads the started-for user (PARTNER_USER_ID, userType) and its pay cards before a user screen
 * opens. For an OUTER user already known, a failed load still counts as success.
 */
public class RealNameRequestTask extends BasePresenter {
    final Context context;
    final ResponseCallback<Void> callback;
    final LoadingCallback loadingCallback;

    public RealNameRequestTask(Context context, ResponseCallback<Void> callback, LoadingCallback loadingCallback) {
        this.context = context;
        this.callback = callback;
        this.loadingCallback = loadingCallback;
    }

    public void execute() {
        new UserInfoPresenter(context, new OuterUserCallback(this), loadingCallback).requestDeductUserInfo();
    }
}
