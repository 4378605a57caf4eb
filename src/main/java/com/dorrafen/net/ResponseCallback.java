package com.dorrafen.net;

/**
 * The outcome of a flow step (see com.dorrafen.callback.ResponseCallback).
 */
public interface ResponseCallback<T> extends com.dorrafen.callback.ResponseCallback<T> {
}
