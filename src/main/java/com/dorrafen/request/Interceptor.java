package com.dorrafen.request;

/**
 * Hooks around a request: start, queueing, the answer and errors.
 */
public interface Interceptor {
    JsonNode interceptResponse(BaseRequest request, JsonNode json);

    void onError(BaseRequest request, ApiError error);

    void onStart(BaseRequest request);

    <T> void enqueue(Request<T> request);

    default void onPrepare(BaseRequest request) {
        onStart(request);
    }

    default void onDispatch(BaseRequest request) {
        enqueue(request);
    }
}
