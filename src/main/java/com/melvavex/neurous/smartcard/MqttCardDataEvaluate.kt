/*
 * Gson-mapped record for one evaluation entry, holding its text, top icon URL and list title, all
 * nullable.
 */
package com.melvavex.neurous.smartcard

import com.google.gson.annotations.SerializedName

data class MqttCardDataEvaluate(
    /** 评价文案 */
    @SerializedName("evaluateTitle")
    var evaluateTitle: String? = null,

    /**
     * 顶部图标
     */
    @SerializedName("imageUrl")
    var imageUrl: String? = null,

    /**
     * 评价列表标题
     */
    @SerializedName("evaluate")
    var evaluate: String? = null,
)
