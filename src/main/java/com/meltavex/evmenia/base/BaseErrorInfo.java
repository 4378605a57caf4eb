/*
 * Carries the code and message of a server error reply as plain bean fields; until they are set,
 * code is 0 and msg is null.
 */
package com.meltavex.evmenia.base;

/**
 * A server reply with a non-zero code: {"code":10012,"msg":"..."}.
 */
public class BaseErrorInfo extends BaseData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
