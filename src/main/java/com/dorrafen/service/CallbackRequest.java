/*
 * Request whose parsing and result delivery are handed to an optional ResponseCallback. Its
 * prepare, dispatch and error steps also go to the interceptor that InterceptorManager returns for
 * this request.
 */
package com.dorrafen.service;

import com.dorrafen.request.ApiError;
import com.dorrafen.request.BaseRequest;
import com.dorrafen.request.InterceptorManager;
import com.dorrafen.request.JsonNode;
import com.dorrafen.request.Request;
import com.dorrafen.request.ResponseCallback;

class CallbackRequest<T> extends BaseRequest<T> implements Request<T> {

    private ResponseCallback<T> callback;

    public CallbackRequest() {
    }

    public CallbackRequest(ResponseCallback<T> callback) {
        setCallback(callback);
    }

    public CallbackRequest setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public T parse(JsonNode json) {
        // With no callback set, parsing yields null.
        if (callback != null) {
            return callback.parse(json);
        }
        return null;
    }

    @Override
    public T parseResponse(String str) {
        // Turns the raw body into a JsonNode first, then applies the same delegation as parse.
        return parse(JsonNode.parse(str));
    }

    @Override
    public void onError(ApiError error) {
        // The interceptor sees the error before the callback does.
        InterceptorManager.getInstance().getInterceptor(this).onError(this, error);
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public int getTimeout() {
        // 0 leaves the timeout unset, so ConnectionFactory uses its 20000 ms default.
        return 0;
    }

    @Override
    protected void dispatch() {
        InterceptorManager.getInstance().getInterceptor(this).onDispatch(this);
    }

    @Override
    protected void prepare() {
        InterceptorManager.getInstance().getInterceptor(this).onPrepare(this);
    }

}
