package com.wellaria.zenverex.search.enums;

/**
 * 搜索错误码
 */
public enum SearchErrCode {
    /** 无错误 */
    NO_ERROR,
    /** 未知错误 */
    UNKNOWN_ERROR,
    /** 网路问题 */
    ERROR_NETWORK,
    /** 服务器错误 */
    ERROR_SERVER,
    /** 服务器返回数据解析错误 */
    ERROR_JSON,
    /** key校验失败 */
    ERROR_KEY,
    /** 参数错误 */
    ERROR_PARAMER,

    /** 没有权限 */
    ERROR_NO_PERMISSION,
    /** 请求失败 */
    ERROR_FAIL,


}
