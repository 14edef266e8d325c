/*
 * Gson-mapped setup for one collected event: ID, name, a second event name, a string-keyed
 * parameter map, a freeze time and a local preUploadTime.
 */
package com.sydavex.data.collect.vo

import com.google.gson.annotations.SerializedName

class CollectEventVo {

    /**
     * 事件配置数据 ID
     */
    @SerializedName("eventId")
    var eventId: Long? = 0
    /**
     * 事件名
     */
    @SerializedName("eventName")
    var eventName: String? = ""
    /**
     * 神策需要转换的名称
     */
    @SerializedName("sensorsEventName")
    var sensorsEventName: String? = ""
    /**
     * Key:需要传递的Key值
     */
    @SerializedName("sensorsEventParamMap")
    var sensorsEventParamMap: Map<String, String>? = null


    @SerializedName("eventFreezeTime")
    var eventFreezeTime: Long = 0


    /**
     * Gson maps this field by its own name because it has no annotation.
     */
    var preUploadTime: Long = 0

}
