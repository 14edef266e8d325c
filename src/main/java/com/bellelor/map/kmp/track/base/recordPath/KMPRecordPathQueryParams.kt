/*
 * Mutable parameters read by KMPRecordPathQueryManager; the default empty orderId and trackType 0
 * both fail its validation until they are set.
 */
package com.bellelor.map.kmp.track.base.recordPath

/**
 * 查询配送轨迹接口参数
 */
public class KMPRecordPathQueryParams{

    /**
     * 订单ID
     */
    public var orderId: String? = ""

    /**
     * 轨迹类型
     */
    public var trackType = 0

    /**
     * 履约系统
     */
    public var fulfillmentPlatform: String? = null

    /**
     * Used in the manager's request log line.
     */
    override fun toString(): String {
        return "KMPRecordPathQueryParams:orderId:$orderId, trackType:$trackType, fulfillmentPlatform:$fulfillmentPlatform"
    }
}
