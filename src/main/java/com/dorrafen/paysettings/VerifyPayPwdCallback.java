/*
 * Handles the reply to a pay-password check in the fingerprint settings. On success it asks the
 * owner to switch fingerprint pay using the password captured at construction.
 */
package com.dorrafen.paysettings;

import android.content.Context;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.VerifyPayPwdResult;

class VerifyPayPwdCallback extends ResultHandler<VerifyPayPwdResult> {

    final FingerprintSettingsFragment owner;
    final String                      password;

    VerifyPayPwdCallback(FingerprintSettingsFragment owner, Context context, String password) {
        super(context);
        this.owner = owner;
        this.password = password;
    }

    @Override public void onError(ApiError err) {
        // Error code 100 is handled here by dismissing the progress dialog and showing the
        // server's title and message through the owner. Every other code goes to the base handler.
        if (err.getCode() == 100) {
            dismissProgress();
            owner.showVerifyError(err.getTitle(), err.getMessage());
            return;
        }
        super.onError(err);
    }

    @Override public void onSuccess(VerifyPayPwdResult info) {
        super.onSuccess(info);
        owner.requestFingerprintSwitch(password);
    }
}
