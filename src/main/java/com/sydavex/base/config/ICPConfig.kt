package com.sydavex.base.config

import java.io.Serializable

/**
 * ICP 备案信息
 */
data class ICPConfig(
    var icpName: String? = "ICP备案号：蜀ICP备2021015471号-7A >",
    var icpLink: String? = "https://beian.miit.gov.cn/"
) : Serializable
