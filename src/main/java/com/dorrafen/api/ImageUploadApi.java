/*
 * Posts one file to uploadImage and adapts the gateway callback to a plain listener. parse pulls
 * the imageUrl string out of the JSON answer, and both errors and the resulting URL are passed
 * straight on to the listener.
 */
package com.dorrafen.api;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.JsonNode;
import com.dorrafen.request.ResponseCallback;
import com.dorrafen.request.ResultListener;
import com.dorrafen.service.GatewayCall;

import java.io.File;

/**
 * Uploads a photo (multipart part "file"); the answer's imageUrl names it in later calls.
 */
public final class ImageUploadApi {

    private ImageUploadApi() {
    }

    /**
     * listener is final because the anonymous callback below captures it.
     */
    public static void upload(File file, final ResultListener<String> listener) {
        GatewayCall.sendFile("uploadImage", "file", file, new ResponseCallback<String>() {
            @Override
            public String parse(JsonNode json) {
                return json.getString("imageUrl");
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }

            @Override
            public void onSuccess(String url) {
                listener.onSuccess(url);
            }
        });
    }
}
