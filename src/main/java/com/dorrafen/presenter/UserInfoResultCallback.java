package com.dorrafen.presenter;

import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;

/**
 * Passes the outcome of the user reload after a confirmed card on to BindCardConfirmPresenter's
 * caller.
 */
class UserInfoResultCallback implements ResponseCallback<Void> {
    final BindCardConfirmPresenter presenter;

    UserInfoResultCallback(BindCardConfirmPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Void data) {
        if (presenter.successCallback != null) {
            presenter.successCallback.onSuccess(null);
        }
    }

    @Override
    public void onError(ApiError error) {
        if (presenter.successCallback != null) {
            presenter.successCallback.onError(error);
        }
    }
}
