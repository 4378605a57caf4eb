/*
 * Sends the bind-card or quick-pay signing confirmation and, once it is handled, reloads user
 * information through an owned UserInfoPresenter. Every public entry ends in requestConfirmSign,
 * which shows loading and starts ConfirmSignApi.confirm with a ConfirmSignCallback. That callback
 * reads this presenter's context, callbacks and userInfoPresenter fields, so they must be set
 * before a request starts. The purpose string, "DEDUCT" unless given, decides which user-info load
 * follows.
 */
package com.dorrafen.presenter;

import android.content.Context;

import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.log.Logger;
import com.dorrafen.service.ConfirmSignApi;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.utils.AmountCalculator;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.request.ApiError;
import com.dorrafen.callback.LoadingCallback;
import com.dorrafen.callback.ResponseCallback;

public class BindCardConfirmPresenter extends BasePresenter {
    Context context;
    ResponseCallback<Void> successCallback;
    LoadingCallback loadingCallback;
    /**
     * Built in the constructor with its own loading and result callbacks wrapping this presenter,
     * not with the caller's ones.
     */
    final UserInfoPresenter userInfoPresenter;

    public BindCardConfirmPresenter(final Context context, ResponseCallback<Void> successCallback, LoadingCallback loadingCallback) {
        super();
        this.context = context;
        this.successCallback = successCallback;
        this.loadingCallback = loadingCallback;
        LoadingCallback loadingCallback2 = new UserInfoLoadingCallback(this);
        ResponseCallback<Void> userInfoCallback = new UserInfoResultCallback(this);
        userInfoPresenter = new UserInfoPresenter(context, userInfoCallback, loadingCallback2);
    }

    /**
     * Shows msg in an alert with a single OK button; ConfirmSignCallback uses this to surface
     * server errors.
     */
    final void showMessage(String msg) {
        AlertDialogBuilder alert = new AlertDialogBuilder(context);
        alert.setMessage(msg).setPositiveButton(ResourceHelper.getString(context, R.string.sp_ok), new MessageDialogListener(this)).create().show();
    }

    /**
     * Only failures while starting the request land in the catch; later server errors arrive in
     * ConfirmSignCallback.onError.
     */
    private void requestConfirmSign(String code, String verifyCode, String tradeAmount, String payPassword, final String purpose) {
        try {
            if (loadingCallback != null) {
                loadingCallback.show();
            }
            // The API takes tradeAmount before verifyCode, unlike this method's parameter order.
            ConfirmSignApi.confirm(code, tradeAmount, verifyCode, payPassword, new ConfirmSignCallback(this, this.context, purpose));
        } catch (Exception e) {
            Logger.debug("BindCardConfirmPresenter", "requestConfirmSign: ");
            if (loadingCallback != null) {
                loadingCallback.dismiss();
            }
            if (successCallback != null) {
                // ApiError.create(null) carries no code or message from the exception.
                successCallback.onError(ApiError.create(null));
            }
        }
    }

    /**
     * 绑卡/快捷支付签约确认
     */
    public void confirmSign(String code, String verifyCode) {
        // tradeAmount is null, so the three-argument form skips normalizing.
        confirmSign(code, verifyCode, null);
    }

    public void confirmSign(String code, String verifyCode, String tradeAmount) {
        // Only a non-empty amount is normalized; null and "" pass through unchanged.
        if (tradeAmount != null && tradeAmount.length() > 0) {
            tradeAmount = AmountCalculator.normalize(tradeAmount);
        }
        requestConfirmSign(code, verifyCode, tradeAmount, null, "DEDUCT");
    }

    /**
     * 绑卡确认并设置支付密码: payPassword (encrypted) becomes the pay password of a user who has none.
     */
    public void confirmSignAndSetPwd(String code, String verifyCode, String payPassword) {
        // No trade amount is sent with the password.
        requestConfirmSign(code, verifyCode, null, payPassword, "DEDUCT");
    }

    /**
     * As confirmSign; the purpose (DEDUCT, WITHDRAW, ...) picks the cards reloaded afterwards.
     */
    public void confirmSignWithPurpose(String code, String verifyCode, String tradeAmount, String purpose) {
        // Goes to the four-argument confirmSign, which does not normalize tradeAmount.
        confirmSign(code, verifyCode, tradeAmount, purpose);
    }

    public void confirmSign(String code, String verifyCode, String tradeAmount, String purpose) {
        requestConfirmSign(code, verifyCode, tradeAmount, null, purpose);
    }
}
