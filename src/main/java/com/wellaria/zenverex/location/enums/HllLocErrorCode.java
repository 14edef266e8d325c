/*
 * Holds the code value that marks a successful location result.
 */
package com.wellaria.zenverex.location.enums;

public class HllLocErrorCode {
    /**
     * Location succeeded
     */
    public static int ERROR_CODE_SUCCESS = 0;
}
