/*
 * Handles the server reply to a fingerprint-pay activation request for
 * FingerprintSettingsFragment. On success it sets the owner's switch to match the owner's
 * fingerprintEnabled flag. It also records the returned token in the "FINGER_PRINT" preferences,
 * keyed by the current user id.
 */
package com.dorrafen.paysettings;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.model.ActiveFingerPrintPay;

class ActiveFingerPrintCallback extends ResultHandler<ActiveFingerPrintPay> {
    final FingerprintSettingsFragment owner;

    ActiveFingerPrintCallback(FingerprintSettingsFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override public void onError(ApiError err) {
        super.onError(err);
    }

    @Override public void onSuccess(ActiveFingerPrintPay info) {
        super.onSuccess(info);

        if (owner.fingerprintEnabled) {
            owner.switchButton.setToggleOn();
        } else {
            owner.switchButton.setToggleOff();
        }

        SharedPreferences fingerPrint = owner.getContext().getSharedPreferences("FINGER_PRINT",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = fingerPrint.edit();
        // A token is stored only when fingerprint pay is on and the reply carries one. Otherwise
        // the user's entry is overwritten with an empty string rather than removed.
        if (owner.fingerprintEnabled && info.getToken() != null) {
            edit.putString(owner.userInfo.getUserId(), info.getToken());
        } else {
            edit.putString(owner.userInfo.getUserId(), "");
        }
        edit.apply();
    }
}
