/*
 * Grey-style settings: a date window held as strings, a global switch and a home-only switch, both
 * off by default.
 */
package com.sydavex.base.config

import java.io.Serializable

data class GreyStyle(
    var greyStyleEnableStartDate: String? = "",
    var greyStyleEnableEndDate: String? = "",
    var appGreyStyleEnable: Boolean? = false,//true:开启灰度样式,false:关闭灰度样式
    var greyStyleOnlyHomeEnable: Boolean? = false//仅首页开启灰度样式
) : Serializable
