/*
 * Opens the payment setting screen on success. On failure it either toasts the error message or
 * still opens the screen, using the same status and user type test as the bind card list callback.
 */
package com.dorrafen.superpayment;

import android.content.Context;
import android.content.Intent;

import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.ui.activities.spmt.SPaymentSettingActivity;
import com.dorrafen.superpayment.utils.ToastUtils;

final class SPaymentSettingCallback implements ResponseCallback<Void> {

    final Context context;

    final String userType;

    SPaymentSettingCallback(final Context context, final String userType) {
        this.context = context;
        this.userType = userType;
    }

    @Override
    public void onFailure(final ApiError t) {
        // Because && binds tighter than ||, a status-100 error or a null error with a user type
        // other than "INNER" opens the screen. Otherwise any non-null error is toasted.
        if (t != null && t.getStatus() != 100 || userType.equals("INNER")) {
            // 请求失败
            if (t != null) ToastUtils.show(context, t.getErrorMessage());
        }
        else {
            final Intent intent = new Intent(context, SPaymentSettingActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onSuccess(final Void t) {
        if (SuperPaymentPlugin.exited) return;

        final Intent intent = new Intent(context, SPaymentSettingActivity.class);
        context.startActivity(intent);
    }
}
