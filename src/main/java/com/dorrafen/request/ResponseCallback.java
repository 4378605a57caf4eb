package com.dorrafen.request;

/**
 * Parses the answer of a request and receives its outcome.
 */
public interface ResponseCallback<T> {
    T parse(JsonNode json);

    void onError(ApiError error);

    void onSuccess(T data);
}
