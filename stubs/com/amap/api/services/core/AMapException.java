// Stand-in for AMap search SDK AMapException: a search error code and message.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
    public static final int CODE_AMAP_CLIENT_ERRORCODE_MISSSING = 1800;
    public static final String AMAP_CLIENT_INVALID_PARAMETER = "无效的参数 - IllegalArgumentException";

    private int errorCode = CODE_AMAP_CLIENT_ERRORCODE_MISSSING;
    private String errorMessage = "";

    public AMapException() {
    }

    public AMapException(String message) {
        super(message);
        errorMessage = message;
    }

    public AMapException(String message, int errorType, String errorLevel, int errorCode) {
        super(message);
        this.errorMessage = message;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
