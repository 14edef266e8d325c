package com.bellelor.map.kmp.track.base.loop

import com.bellelor.map.kmp.track.base.loop.model.KMPFindOneData

/**
 * 轨迹查询回调抽象类
 */
interface KMPTrackQueryCallback {

    /**
     * 轨迹点查询回调方法
     * @param resultCode Int 请求结果码
     * @param isFirstRequest Boolean 是否首次请求
     * @param findOneData KMPFindOneData?
     */
    abstract fun handlePointResult(resultCode: Int,isFirstRequest:Boolean, findOneData: KMPFindOneData?);
}
