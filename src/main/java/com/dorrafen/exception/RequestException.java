package com.dorrafen.exception;

/**
 * A failure while sending a request; the code is an ApiError status (1 write, 2 network).
 */
public class RequestException extends Exception {
    private final int code;

    public RequestException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
