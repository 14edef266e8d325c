package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *  argus config 数据类
 */
data class MdapArgus(
    /**
     * argus 是否要初始化,默认是初始化
     */
    @SerializedName("argusInit")
    val argusInit: Boolean? = true,
    @SerializedName("whiteList")
    val whiteList: List<String>? = null,
    @SerializedName("blackList")
    val blackList: List<String>? = null,
    @SerializedName("performanceWhiteList")
    val performanceWhiteList: List<String>? = null,
    @SerializedName("performanceBlackList")
    val performanceBlackList: List<String>? = null,
) : Serializable
