package com.bellelor.map.kmp.track.base.interfaces

import com.bellelor.map.kmp.track.base.navpath.KMPNavPathQuery
import com.bellelor.map.kmp.track.base.navpath.KMPNavPathQueryCallback

/**
 * 骑手导航路线查询接口
 */
interface IKMPNavPathQuery {
    /**
     * 查询骑手导航路线
     * @param query 查询实体类
     * @param callback 查询回调
     */
    fun queryNavPath(query: KMPNavPathQuery, callback: KMPNavPathQueryCallback)
}
