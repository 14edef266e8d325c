package com.sydavex.http.repository

import gnet.android.http.RequestBody

/**
 * Repository 委托接口
 *
 * 通过 TheRouter 获取此接口的实现。
 */
interface IRepositoryDelegate {

    /**
     * 构建请求体
     *
     * @return 构建好的 RequestBody
     */
    fun buildRequestBody(
        url: String,
        params: Map<String, Any?>,
        isShllEncrypt: Boolean,
        bodyType: String?,
        interceptor: ((Map<String, Any?>) -> Map<String, Any?>?)?
    ): RequestBody

    /**
     * 检查实现是否可用
     */
    fun isAvailable(): Boolean
}
