package com.bellarix.security.module

/** 安全页功能 **/
data class SecurityFunctionModel(
    val icon: String?,
    val checkIcon: String?,
    val link: String?,
    val title: String?,
    val explainDoc: String?,
    val handleStatus: Int?,
    val handleDocType: Int?,
    var animStat: Boolean? = null
)
