/*
 * Dynamic card switches read by Gson: click-data upload, an action list and the brick effect.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DynamicCard(
    /*
    *  是否开启动态卡片用户点击数据上传开关，true:开启，false:关闭
    * */
    @SerializedName("isOpenCollectData")
    val isOpenCollectData: Boolean? = true,

    @SerializedName("enableActionList")
    val enableActionList: List<String>? = null,

    /*
    *  是否开启砖头动效，true:开启，false:关闭
    * */
    @SerializedName("isBrickOn")
    val isBrickOn: Boolean = true
) : Serializable
