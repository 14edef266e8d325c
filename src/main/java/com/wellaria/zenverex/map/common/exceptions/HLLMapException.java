package com.wellaria.zenverex.map.common.exceptions;

/**
 * 地图 SDK 的使用错误（参数缺失等）
 */
public class HLLMapException extends Exception {
    public HLLMapException(String message) {
        super(message);
    }
}
