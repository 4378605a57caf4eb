package com.dorrafen.request;

/**
 * Makes an answer body without the network; named by class in RequestData's method.
 */
public interface BodyBuilder {
    String build();
}
