// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// The outcome of an asynchronous request.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
