/*
 * Chooses the interceptor for a request: a non-null answer from a set provider wins, and otherwise
 * the shared DefaultInterceptor is used. The manager itself is created on the first getInstance
 * call.
 */
package com.dorrafen.request;

public class InterceptorManager {
    private static InterceptorManager instance;
    private InterceptorProvider provider;

    public static InterceptorManager getInstance() {
        if (instance == null) {
            instance = new InterceptorManager();
        }
        return instance;
    }

    public Interceptor getInterceptor(Request paramRequest) {
        if (provider != null) {
        	Interceptor localInterceptor = provider.provide(paramRequest);
            if (localInterceptor != null) {
                return localInterceptor;
            }
        }
        return DefaultInterceptor.getInstance();
    }

}
