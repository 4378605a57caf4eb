/*
 * Adapts a ResponseCallback to a ResultListener. parse passes the answer node through as the
 * result, and errors and successes go straight to the listener. With a null listener both outcomes
 * are dropped.
 */
package com.dorrafen.service;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.JsonNode;
import com.dorrafen.request.ResponseCallback;
import com.dorrafen.request.ResultListener;

/**
 * An upload that got an HTTP 200 answer counts as done; the body is not read.
 */
final class FileCollectCallback implements ResponseCallback<Object> {
    final ResultListener<Object> listener;

    FileCollectCallback(ResultListener<Object> listener) {
        this.listener = listener;
    }

    @Override
    public Object parse(JsonNode json) {
        return json;
    }

    @Override
    public void onError(ApiError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    @Override
    public void onSuccess(Object data) {
        if (listener != null) {
            listener.onSuccess(data);
        }
    }
}
