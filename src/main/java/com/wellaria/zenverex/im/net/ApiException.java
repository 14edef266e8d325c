/*
 * Exception carrying a server response and a ret-style error code, which getErrorCode normalises
 * to a numeric string.
 */
package com.wellaria.zenverex.im.net;

import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;

public class ApiException extends Exception {


    private BaseResponse response;
    private String errorCode;//ret

    /**
     * Reads ret immediately, so response must not be null here.
     */
    public ApiException(String message, BaseResponse response) {
        super(message);
        this.response = response;
        this.errorCode = response.getRet();
    }

    public ApiException(String message, BaseResponse response, String errorCode) {
        super(message);
        this.response = response;
        this.errorCode = errorCode;
    }

    /**
     * Fills a null code from the response's ret, then with "-100" if it is still null, and
     * replaces any non-integer code with "-99", storing the result. For example, "abc" becomes
     * "-99".
     */
    public String getErrorCode() {
        if (errorCode == null && response != null) {
            errorCode = response.getRet();
        }
        if (errorCode == null) {
            errorCode = "-100";
        }
        //判断异常码是不是数字
        boolean result = true;
        try {
            Integer.parseInt(errorCode);
            result = true;
        } catch (Exception exception) {
            exception.printStackTrace();
            result = false;
        }
        if (!result) {
            errorCode = "-99";
        }

        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public BaseResponse getResponse() {
        return response;
    }
}
