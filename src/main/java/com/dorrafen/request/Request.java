package com.dorrafen.request;

/**
 * One call to a server: its data, how the answer is parsed and where the outcome goes.
 */
public interface Request<T> {
    RequestData getRequestData();

    T parseResponse(String data);

    /**
     * Requests that parse through a callback override this; the default turns the node into parse.
     */
    default T parseJson(JsonNode json) {
        return parse(json);
    }

    default T parse(JsonNode json) {
        return null;
    }

    ApiError getError();

    Request withError(ApiError error);

    void onError(ApiError error);

    void onSuccess(T data);

    /**
     * Connect timeout in ms; 0 means the connection's default.
     */
    default int getTimeout() {
        return 0;
    }

    default int getCount() {
        return 0;
    }
}
