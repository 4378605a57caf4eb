package com.dorrafen.request;

/**
 * Base for callbacks that build their result from the answer themselves.
 */
public abstract class AbstractResultListener implements ResponseCallback<Object> {
    @Override
    public Object parse(JsonNode json) {
        return json;
    }
}
