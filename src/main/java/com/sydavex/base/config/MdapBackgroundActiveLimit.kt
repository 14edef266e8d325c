package com.sydavex.base.config

import com.google.gson.annotations.SerializedName

/**
 * 应用后台存活时长限制配置
 */
class MdapBackgroundActiveLimit {

    /**
     * 是否开启
     */
    @SerializedName("enable")
    var enable: Boolean = true

    /**
     * 在线时长最大值，默认两个小时（毫秒）
     */
    @SerializedName("maxActiveTime")
    var maxActiveTime: Long = 1000 * 60 * 60 * 2

}
