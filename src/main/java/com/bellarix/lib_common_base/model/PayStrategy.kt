/*
 * Maps per-action payment timing codes from JSON and answers, for each action, whether it must be
 * paid up front.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each field uses 0 for paying after the order and 1 for paying at once. The Prepay checks compare
 * only against 1, so null or any other code counts as not prepaid.
 */
data class PayStrategy(
    /**
     * 添加加顶 0：订单后支付；1：立即支付
     */
    @field:SerializedName("addCategorie")
    val addCategorie: Int?,
    /**
     * 添加小费 0：订单后支付；1：立即支付
     */
    @field:SerializedName("addTip")
    val addTip: Int?,
    /**
     * 变更目的地 0：订单后支付；1：立即支付
     */
    @field:SerializedName("changeDest")
    val changeDest: Int?
) : Serializable {

    /**
     * 是否 加顶预支付
     */
    fun isAddCategoriePrepay(): Boolean = addCategorie == 1
    /**
     * 是否 加小费预支付
     */
    fun isAddTipPrepay(): Boolean = addTip == 1
    /**
     * 是否 变更目的地预支付
     */
    fun isChangeDestPrepay(): Boolean = changeDest == 1
}
