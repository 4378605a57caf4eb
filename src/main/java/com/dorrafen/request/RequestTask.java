/*
 * Runs DefaultInterceptor.execute in doInBackground and keeps the result for onFinish. There a
 * null result is reported through onError with the request's stored error, and any other value
 * through onSuccess.
 */
package com.dorrafen.request;

import com.dorrafen.task.BackgroundTask;

final class RequestTask<T> extends BackgroundTask {
    private T result;
    private Request<T> request;

    RequestTask(Request<T> paramRequest) {
        this.request = paramRequest;
    }

    @Override
    public void doInBackground() {
        this.result = DefaultInterceptor.execute(this.request);
    }

    @Override
    public void onFinish(boolean paramBoolean) {
    	if (this.result == null) {
    		this.request.onError(this.request.getError());
            return;
        }
        this.request.onSuccess(this.result);
    }

}
