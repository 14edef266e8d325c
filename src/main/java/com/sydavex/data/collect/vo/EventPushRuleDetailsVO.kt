/*
 * Gson-mapped rule: an integer collect switch and a nullable list of CollectEventVo entries.
 */
package com.sydavex.data.collect.vo

import com.google.gson.annotations.SerializedName

class EventPushRuleDetailsVO {
    /**
     * 收集开关
     */
    @SerializedName("collectFlag")
    var collectFlag: Int = 0
    @SerializedName("collectEventList")
    var collectEventList: List<CollectEventVo>? = null
}
