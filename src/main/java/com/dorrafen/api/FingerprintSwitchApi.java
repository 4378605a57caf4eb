/*
 * Sends switchFingerprintPay with app id, operating system, app version, pay password, on/off
 * status and user id, and passes the ActiveFingerPrintPay answer to the listener. All arguments
 * are Strings, so the compiler cannot catch arguments given in the wrong order.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.ActiveFingerPrintPay;

public final class FingerprintSwitchApi {

    private FingerprintSwitchApi() {
    }

    /**
     * Fingerprint payment on ("1") or off ("0"); the answer's token is kept on the device.
     */
    public static void request(String appId, String os, String appVersion, String payPassword, String status,
            String userId, ResultListener<ActiveFingerPrintPay> listener) {
        GatewayCall.send("switchFingerprintPay", ActiveFingerPrintPay.class, listener, "appId", appId,
                "os", os, "appVersion", appVersion, "payPassword", payPassword, "status", status,
                "userId", userId);
    }
}
