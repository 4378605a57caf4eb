package com.dorrafen.request;

/**
 * Receives the parsed outcome of a request.
 */
public interface ResultListener<T> {
    void onError(ApiError error);

    void onSuccess(T data);
}
