/*
 * Handles a response by opening the bind card list screen on success. On failure it either toasts
 * the error message or still opens that screen.
 */
package com.dorrafen.superpayment;

import android.content.Context;
import android.content.Intent;

import com.dorrafen.callback.ResponseCallback;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.ui.activities.bindcard.BindCardListMgrActivity;
import com.dorrafen.superpayment.utils.ToastUtils;

final class BindCardListCallback implements ResponseCallback<Void> {

    final Context context;

    final String userType;

    BindCardListCallback(final Context context, final String userType) {
        this.context = context;
        this.userType = userType;
    }

    @Override
    public void onFailure(final ApiError t) {
        // Because && binds tighter than ||, a non-null error with a status other than 100 is
        // toasted. So is a non-null error with user type "INNER". A status-100 error or a null
        // error with any other user type opens the screen instead.
        if (t != null && t.getStatus() != 100 || userType.equals("INNER")) {
            if (t != null) {
                ToastUtils.show(context, t.getErrorMessage());
            }
        }
        else {
            final Intent intent = new Intent(context, BindCardListMgrActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onSuccess(final Void t) {
        if (SuperPaymentPlugin.exited) return;

        // 成功则跳转界面
        final Intent intent = new Intent(context, BindCardListMgrActivity.class);
        context.startActivity(intent);
    }
}
