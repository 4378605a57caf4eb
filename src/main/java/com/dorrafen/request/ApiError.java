package com.dorrafen.request;

/**
 * Why a request failed. The status tells the kind: 1 write failed, 2 network, 3 the answer could
 * not be used (unparsable, unsigned or a bad signature), 100 the server answered with a failure
 * (its resultCode and resultMessage are kept), 0 unknown. Callers use several names for each
 * value, so each has plain aliases.
 */
public class ApiError {
    public static final int WRITE_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int DATA_ERROR = 3;
    public static final int SERVER_ERROR = 100;

    private final int status;
    private final String errorCode;
    private final String message;
    private final String detail;

    private ApiError(int status, String errorCode, String message, String detail) {
        this.status = status;
        this.errorCode = errorCode;
        this.message = message;
        this.detail = detail;
    }

    public static ApiError create(Request request, int status, String message, String detail) {
        return new ApiError(status, null, message, detail);
    }

    /**
     * A failure the SDK itself decides on, reported like a server failure (status 100).
     */
    public static ApiError create(Request request, String errorCode, String message, String detail) {
        return new ApiError(SERVER_ERROR, errorCode, message, detail);
    }

    public static ApiError create(Request request) {
        return unknown(request);
    }

    public static ApiError unknown(Request request) {
        return new ApiError(0, null, "未知异常", null);
    }

    public static ApiError createNetworkError(Request request) {
        return new ApiError(NETWORK_ERROR, null, "网络异常", null);
    }

    public static ApiError createUrlError(Request request) {
        return new ApiError(NETWORK_ERROR, null, "地址错误", null);
    }

    /**
     * An answer with "success":false becomes status 100 with its resultCode, resultMessage and
     * resultDetail; any other answer given here (empty, unparsable, unsigned or badly signed)
     * becomes status 3.
     */
    public static ApiError fromResponse(Request request, String body) {
        JsonNode json = JsonNode.parse(body);
        if (json.length() > 0 && "false".equals(json.getString("success"))) {
            return new ApiError(SERVER_ERROR, json.getString("resultCode"),
                    json.getString("resultMessage"), json.getString("resultDetail"));
        }
        return new ApiError(DATA_ERROR, null, "数据处理失败", null);
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public int getType() {
        return status;
    }

    public int getResultCode() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getTitle() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }

    public String getResultMessage() {
        return message;
    }

    public String getErrorDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "ApiError[" + status + ", " + errorCode + ", " + message + "]";
    }
}
