/*
 * Sends identityOcr with the back and front image URLs, as ImageUploadApi returns them, and the
 * user id. The IdentityOcrResult goes to the listener with its fields still encrypted.
 */
package com.dorrafen.api;

import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;
import com.dorrafen.superpayment.model.IdentityOcrResult;

public final class IdentityOcrApi {

    private IdentityOcrApi() {
    }

    /**
     * Reads the ID card photos; the fields come back AES-encrypted.
     */
    public static void recognize(String backImageUrl, String frontImageUrl, String userId,
            ResultListener<IdentityOcrResult> listener) {
        GatewayCall.send("identityOcr", IdentityOcrResult.class, listener, "backImageUrl", backImageUrl,
                "frontImageUrl", frontImageUrl, "userId", userId);
    }
}
