package com.wellaria.zenverex.map.common.net;

/**
 * 原始结果回调：resultCode 为 0 时 result 为解码后的响应体
 */
public interface RawServiceCallback {
    void onServiceCallback(int resultCode, String result);
}
