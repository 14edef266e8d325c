/*
 * Serializable notice payload holding a type string and a business message id, both nullable.
 */
package com.bellarix.module_order.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserCommonNoticeModel(
    @SerializedName("noticeType")
    val noticeType: String? = null,

    @SerializedName("bizMessageId")
    val bizMessageId: String? = null,
) : Serializable {
    /**
     * Known noticeType value; its comment marks the not-logged-in estimated-price refresh.
     */
    companion object {
        // 未登录预估价刷新
        const val NOTICE_TYPE_UNLOGIN_ESTIMATE_REFRESH = "unlogin_estimate_refresh"
    }

}
