/*
 * Ends UserInfoPresenter's chain once the card query returns. Both outcomes dismiss the
 * presenter's loading and report success with null, so a card failure never reaches the caller as
 * an error. Only success writes the cache, so after a failure the bindCard entry is left as it
 * was.
 */
package com.dorrafen.presenter;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.QueryBindCard;

/**
 * Last step of UserInfoPresenter: caches the cards as bindCard. Without cards the flow still
 * goes on.
 */
class BindCardsCallback extends ResultHandler<QueryBindCard> {
    final UserInfoPresenter presenter;

    BindCardsCallback(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onSuccess(null);
        }
    }

    @Override
    public void onSuccess(QueryBindCard result) {
        super.onSuccess(result);
        CacheManager.getInstance().put("bindCard", result);
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onSuccess(null);
        }
    }
}
