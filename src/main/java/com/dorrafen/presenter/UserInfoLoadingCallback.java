/*
 * Forwards show and dismiss one to one to BindCardConfirmPresenter's loadingCallback, so the user
 * reload drives the presenter's own indicator. When that callback is null, both calls do nothing.
 */
package com.dorrafen.presenter;

import com.dorrafen.callback.LoadingCallback;

/**
 * Passes the user reload's loading on to BindCardConfirmPresenter's.
 */
class UserInfoLoadingCallback implements LoadingCallback {
    final BindCardConfirmPresenter presenter;

    UserInfoLoadingCallback(BindCardConfirmPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.show();
        }
    }

    @Override
    public void dismiss() {
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
    }
}
