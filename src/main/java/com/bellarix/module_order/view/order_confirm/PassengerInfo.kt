/*
 * Serializable holder for one passenger's name, phone, priority, remarks, pickup and drop-off
 * names, and coordinate string. Every field has a default, so a no-argument instance can be built.
 */
package com.bellarix.module_order.view.order_confirm

import java.io.Serializable

data class PassengerInfo(
    /**
     * 乘客姓名
     */
    var name: String = "",
    /**
     * 乘客电话
     */
    var phone: String = "",
    /**
     * 乘车人优先级
     */
    var priority: Int = 0,
    /**
     * 乘车人备注
     */
    var remarks: String = "",
    /**
     * 上车点名字
     */
    var startPoi: String = "",
    /**
     * 下车点名字
     */
    var endPoi: String = "",
    /**
     * 高德坐标点字符串
     */
    var aMapLocation: String = "",
    /**
     * 乘车人标签remark
     */
    var tagsRemark: String? = null
) : Serializable
