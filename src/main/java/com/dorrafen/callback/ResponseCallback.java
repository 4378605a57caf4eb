package com.dorrafen.callback;

import com.dorrafen.request.ApiError;

/**
 * The outcome of a flow step. Implementations handle failures in onError or in onFailure (the
 * other one passes on to it).
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    default void onError(ApiError error) {
        onFailure(error);
    }

    default void onFailure(ApiError error) {
    }
}
