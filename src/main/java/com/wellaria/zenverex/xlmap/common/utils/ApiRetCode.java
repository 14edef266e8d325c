/*
 * Named integer result codes for API responses, so callers compare against names instead of raw
 * numbers; the class holds constants only.
 */
package com.wellaria.zenverex.xlmap.common.utils;

public class ApiRetCode {
    public static final int API_REQUEST_ORDER_OVERDUE = 20031;
    public static final int API_RET_DRIVER_LOADED = 20002;
    public static final int API_RET_IS_BANNED = 10005;
    public static final int API_RET_LOGIN_REQUIRED = 10003;
    public static final int API_RET_NOT_FOUND = 10004;
    public static final int API_RET_NO_DATA = 30002;
    public static final int API_RET_NO_VALUE_ADDED = 30003;
    public static final int API_RET_ORDER_NOT_EXISTS = 10007;
    public static final int API_RET_PARAM_ERROR = 10002;
    public static final int API_RET_SERVER_ERROR = 10008;
    public static final int API_RET_SHOW_TOAST = 10015;
    public static final int API_RET_STATUS_INCONSISTENT = 10009;
    /**
     * Zero is the only success value. Every other code is nonzero and falls in the 10001–10015,
     * 20001–20031 or 30002–30007 range, so a check against 0 separates success from all the other
     * listed codes.
     */
    public static final int API_RET_SUCCESS = 0;
    public static final int API_RET_TOKEN_ERROR = 10001;
    public static final int API_RET_UNVERIFIED = 10006;
    public static final int API_RET_VALUE_ADDED = 30005;
    public static final int API_RET_VALUE_ADDED_NO = 30006;
    public static final int API_RET_VALUE_QUIT_SERVICE = 30007;
    public static final int CITY_INFO_EXPIRED = 10012;
    public static final int CITY_ORDER_UNNABLE = 10013;
    public static final int DEVICE_IS_BANNED = 20014;
    public static final int ERROR_SIGN = 10010;
    public static final int LESS_MIN_VERSION = 10011;
    public static final int ORDER_OUTDATE = 20001;
}
