/*
 * Shared int codes for request outcomes: success 0, error 1, no network -1.
 */
package com.meltavex.evmenia.utils.http;

public class ResultInfo {
    public static final int requestSucess = 0;              //请求成功
    public static final int requestError = 1;
    public static final int noNet = -1;
}
