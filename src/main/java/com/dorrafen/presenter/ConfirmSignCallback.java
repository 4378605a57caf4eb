/*
 * Handles the signing-confirmation reply for BindCardConfirmPresenter. Success and the
 * PASSWORD_SET_FAIL error both hand off to the presenter's UserInfoPresenter, choosing the deduct
 * load when purpose is empty and loadUserInfo(purpose) otherwise.
 */
package com.dorrafen.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dorrafen.request.ResultHandler;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.ConfirmSign;
import com.dorrafen.superpayment.utils.ProgressDialogUtil;

class ConfirmSignCallback extends ResultHandler<ConfirmSign> {
    final BindCardConfirmPresenter presenter;
    final String purpose;

    ConfirmSignCallback(BindCardConfirmPresenter p, Context context, String purpose) {
        super(context);
        presenter = p;
        this.purpose = purpose;
    }

    @Override
    public void onError(ApiError error) {
        // Without a context there is no progress dismissal and no message dialog, but the checks
        // and callbacks below still run.
        if (presenter.context != null) {
            ProgressDialogUtil.dismissProgress(presenter.context);
            presenter.showMessage(error.getErrorMessage());
        }
        // Status 100 with PASSWORD_SET_FAIL reloads user info and returns early, so here the
        // presenter's loading callback is not dismissed and successCallback.onError is not called.
        if (error != null && error.getStatusCode() == 100 && "PASSWORD_SET_FAIL".equals(error.getErrorCode())) {
            // 重新加载用户信息
            if (TextUtils.isEmpty(purpose)) {
                presenter.userInfoPresenter.requestDeductUserInfo();
            } else {
                presenter.userInfoPresenter.loadUserInfo(purpose);
            }
            return;
        }
        if (presenter.loadingCallback != null) {
            presenter.loadingCallback.dismiss();
        }
        if (presenter.successCallback != null) {
            presenter.successCallback.onError(error);
        }
    }

    @Override
    public void onSuccess(ConfirmSign result) {
        // An empty purpose takes the deduct path, same as the error case.
        if (TextUtils.isEmpty(purpose)) {
            // Loading is not dismissed on success; the user-info chain started here takes over.
            presenter.userInfoPresenter.requestDeductUserInfo();
        } else {
            presenter.userInfoPresenter.loadUserInfo(purpose);
        }
    }
}
