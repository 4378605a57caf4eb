/*
 * Returns the Interceptor to use for the given request.
 */
package com.dorrafen.request;

public interface InterceptorProvider {
    Interceptor provide(Request request);
}
