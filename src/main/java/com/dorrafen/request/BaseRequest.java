/*
 * Holds the state every request shares, its RequestData and last ApiError, and fixes the start
 * order. prepare runs before dispatch, so subclasses can add signed parameters before the request
 * is queued.
 */
package com.dorrafen.request;

import com.dorrafen.log.Logger;

public abstract class BaseRequest<T> implements Request<T> {
    private ApiError error;
    private RequestData requestData = new RequestData();
    private boolean cancelled = false;

    protected abstract void dispatch();

    @Override
    public RequestData getRequestData() {
        return requestData;
    }

	protected abstract void prepare();

    @Override
    public T parseResponse(String data) {
        Logger.debug("resp", data);
        JsonNode json = JsonNode.parse(data);
        // A reply that is not a JSON object or array, or is an empty one such as {} or [], becomes
        // an error and a null result.
        if (json == null || json.length() == 0) {
            setError(ApiError.fromResponse(this, data));
            return null;
        }
        return parseJson(json);
    }

    @Override
    public ApiError getError() {
        return error;
    }

    @Override
    public Request withError(ApiError error) {
        return setError(error);
    }

    public BaseRequest setError(ApiError error) {
        this.error = error;
        return this;
    }

    public void start() {
        prepare();
        dispatch();
    }
    
}
