/*
 * Routes a request's lifecycle through the interceptor that InterceptorManager picks for it, and
 * hands results to an optional ResponseCallback. BaseRequest.start calls prepare, which reports
 * onStart, and then dispatch, which enqueues the request; parsed JSON passes through the
 * interceptor's interceptResponse before the callback turns it into T.
 */
package com.dorrafen.request;

public class ApiRequest<T> extends BaseRequest<T> implements Request<T> {
    private ResponseCallback<T> callback;

    public ApiRequest(ResponseCallback<T> callback) {
        super();
        setCallback(callback);
    }

    public ApiRequest setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * With no callback the result is null, and the delivery step treats a null result as a
     * failure.
     */
    @Override
    public T parseJson(JsonNode node) {
        InterceptorManager tool = InterceptorManager.getInstance();
        JsonNode json = tool.getInterceptor(this).interceptResponse(this, node);
        T data = null;
        if (callback != null) {
            data = callback.parse(json);
        }
        return data;
    }

    @Override
    public int getCount() {
        return 0;
    }

    public void setCount(int count) {

    }

    /**
     * The interceptor sees the error before the callback does.
     */
    @Override
    public void onError(ApiError apiError) {
        InterceptorManager tool = InterceptorManager.getInstance();
        tool.getInterceptor(this).onError(this, apiError);
        if (callback != null) {
            callback.onError(apiError);
        }
    }

    @Override
    public void onSuccess(T t) {
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    @Override
    protected void dispatch() {
        InterceptorManager tool = InterceptorManager.getInstance();
        tool.getInterceptor(this).enqueue(this);
    }
    
    @Override
    protected void prepare() {
        InterceptorManager tool = InterceptorManager.getInstance();
        tool.getInterceptor(this).onStart(this);
    }
}
