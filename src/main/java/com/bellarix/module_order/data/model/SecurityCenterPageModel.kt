package com.bellarix.module_order.data.model

//安全中心热点图标以及文案信息
data class SecurityCenterPageModel(
    //图标
    val icon : String?,
    //热点选中的图标
    val checkIcon: String?,
    //链接
    val link: String?,
    //title
    val title: String?,
    //指引描述
    val explainDoc: String?,
    //4:唤醒客服，5:跳转链接, 6:展示详细描述
    val handleStatus: Int?,
    //0:不需要触发 1:单次触发 2:多次触发
    val handleDocType: Int?,
)
