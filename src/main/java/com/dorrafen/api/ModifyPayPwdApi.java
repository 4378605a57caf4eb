/*
 * Changes the pay password by sending modifyPayPassword with the new and old passwords and the
 * user id; the listener gets a ModifyPayPwdResult. The new password comes first in the argument
 * list.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.ModifyPayPwdResult;

public final class ModifyPayPwdApi {

    private ModifyPayPwdApi() {
    }

    public static void request(String newPayPassword, String oldPayPassword, String userId,
            ResultListener<ModifyPayPwdResult> listener) {
        GatewayCall.send("modifyPayPassword", ModifyPayPwdResult.class, listener,
                "newPayPassword", newPayPassword, "oldPayPassword", oldPayPassword, "userId", userId);
    }
}
