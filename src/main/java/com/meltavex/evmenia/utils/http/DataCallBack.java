/*
 * Declares one callback taking an Android Message, an int action and a body string, alongside
 * shared integer result codes.
 */
package com.meltavex.evmenia.utils.http;

import android.os.Message;

public interface DataCallBack {
    int RESULT_OK=0;
    int DATA_ERRO=-1;
    int REQUESS_ERRO=-2;
    int NET_ERRO=-3;
    int ERRO_HASH=10012;
    int EMPTY_DATA=10021;
    int ERRO_100=100;

    void handlerData(Message msg, int action, String bodyStr);
}
