/*
 * Gson-mapped brick scene settings; keys absent from the JSON keep the defaults, topic -1 and
 * sceneType 0.
 */
package com.melvavex.neurous.smartcard.brick

import com.google.gson.annotations.SerializedName

/**
 * brick相关属性设置
 */
class BrickDataVo {
    @SerializedName("business")
    var business: String? = null

    @SerializedName("sceneCode")
    var sceneCode: String? = null

    @SerializedName("topic")
    var topic: Int? = -1

    @SerializedName("sceneType")
    var sceneType = 0
}
