/*
 * Gson-mapped popup settings: evaluation titles and entries, a top icon and the path opened when
 * it is tapped, a subtitle, whether the popup closes itself, the close-button style and the sheet
 * position. Unlike the entry type, evaluateTitle here is a list of strings, and the class is
 * Serializable.
 */
package com.melvavex.neurous.smartcard

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MqttCardDataExtra(
    @SerializedName("evaluateTitle")
    var evaluateTitle: List<String>? = null,

    /**
     * 评价列表
     */
    @SerializedName("evaluateList")
    var evaluateList: List<MqttCardDataEvaluate>? = null,
    /**
     * 顶部图标
     */
    @SerializedName("imageUrl")
    var imageUrl: String? = null,

    /**
     * 点击顶部图标跳转的路径
     */
    @SerializedName("jumpPath")
    var jumpPath: String? = null,

    /**
     * 是否自动关闭，默认true
     */
    @SerializedName("autoHide")
    var autoHide: Boolean? = true,

    /**
     * 副标题
     */
    @SerializedName("subTitle")
    var subTitle: String? = null,

    /** 关闭按钮的样式，0-白底灰色X，1-灰底白色X
     * 默认值是0
     */
    @SerializedName("closeButtonType")
    var closeButtonType: Int? = 0,

    /**
     * 弹窗显示位置
     * 默认值0
     */
    @SerializedName("sheetAxis")
    var sheetAxis: Int? = 0,
) : Serializable
