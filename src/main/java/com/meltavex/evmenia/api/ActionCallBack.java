/*
 * Callback that receives an integer action tag with a string tag.
 */
package com.meltavex.evmenia.api;

public interface ActionCallBack {

    void handleActionTag(int actionTag, String tag);
}
