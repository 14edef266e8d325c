package com.bellelor.map.kmp.track.base.interfaces

import com.bellelor.map.kmp.common.core.delagate.net.KMPMapApiCallBack
import com.bellelor.map.kmp.track.base.loop.model.KMPFindOneData
import com.bellelor.map.kmp.track.base.loop.model.KMPTrackSearchOptions

/**
 * 骑手轨迹点查询接口
 */
interface IKMPTrackSearchPointQuery {
    /**
     * 轨迹点查询
     */
    fun searchPoint(options: KMPTrackSearchOptions, callBack: KMPMapApiCallBack<KMPFindOneData?>?);


}
