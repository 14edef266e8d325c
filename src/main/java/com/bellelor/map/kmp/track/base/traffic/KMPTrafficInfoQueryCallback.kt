package com.bellelor.map.kmp.track.base.traffic

import com.bellelor.map.kmp.track.base.traffic.model.KMPTrafficInfoResult

/**
 * 查询结果回调
 */
interface KMPTrafficInfoQueryCallback {
    /**
     * @param resultCode 返回码
     * @param query 查询条件
     * @param result 结果数据
     */
    abstract fun handleTrafficInfoResult(
        resultCode: Int,
        query: KMPTrafficInfoQuery,
        result: KMPTrafficInfoResult?,
    )

}
