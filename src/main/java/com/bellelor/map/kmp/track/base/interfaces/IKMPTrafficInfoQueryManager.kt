package com.bellelor.map.kmp.track.base.interfaces

import com.bellelor.map.kmp.track.base.traffic.KMPTrafficInfoQuery
import com.bellelor.map.kmp.track.base.traffic.KMPTrafficInfoQueryCallback

/**
 * 实时路况查询接口
 */
interface IKMPTrafficInfoQueryManager {
    /**
     * 查询实时路况
     * @param query 查询实体类
     * @param callback 查询回调
     */
    fun queryTrafficInfo(
        query: KMPTrafficInfoQuery,
        callback: KMPTrafficInfoQueryCallback
    )
}
