package com.wellaria.zenverex.map.common.net;

import com.wellaria.zenverex.map.common.model.JsonResult;

/**
 * 接口请求结果回调
 */
public interface ServiceCallback<T> {
    void onServiceCallback(int reqCode, int status, JsonResult result, T data);
}
