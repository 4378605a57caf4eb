package com.dorrafen.presenter;

import com.dorrafen.callback.LoadingCallback;

/**
 * Loading of TradeInfoPresenter2's user step: the presenter's loading is already shown, so only
 * its end is passed on.
 */
class UserInfoErrorCallback implements LoadingCallback {
    final TradeInfoPresenter2 presenter;

    UserInfoErrorCallback(TradeInfoPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
    }

    @Override
    public void dismiss() {
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.hideLoading();
        }
    }
}
