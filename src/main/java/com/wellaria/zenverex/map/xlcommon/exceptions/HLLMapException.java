/*
 * Checked exception. The message constructor passes the text to Exception and to getErrorMessage,
 * which otherwise returns "unknown error".
 */
package com.wellaria.zenverex.map.xlcommon.exceptions;

public class HLLMapException extends Exception {
    private String errorMessage = "unknown error";

    public HLLMapException() {
    }

    public HLLMapException(String message) {
        super(message);
        this.errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
