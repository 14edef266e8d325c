/*
 * Gson-mapped city configuration for a business, read from the JSON keys in each @SerializedName.
 * It covers toll-fee support and options, the popup flags for the waiting-fee and toll-fee
 * dialogs, and the payment and appraisal modes. Being Serializable, it can be put into Intents or
 * Bundles whole.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * No field has a default, so a key missing from the JSON leaves that field null. Callers must
 * null-check every flag and list before use.
 */
data class BusinessOpenCityConfig(
    @SerializedName("isSupportTollFee")
    val isSupportTollFee: Boolean?,

    /**等候费弹窗展示配置*/
    @SerializedName("isPopupTimeComponet")
    val isPopupTimeComponet: Int?,
    @SerializedName("timeComponetMode")
    val timeComponetMode: Int?,
    /**高速费弹窗展示配置*/
    @SerializedName("isPopupTollComponet")
    val isPopupTollComponet: Int?,
    @SerializedName("tollFeeOption")
    val tollFeeOption: List<String>?,
    @SerializedName("tollFeeOptionContent")
    val tollFeeOptionContent: List<TollFeeOptionContent>?,
    /**首次支付方式的记忆类型*/
    @SerializedName("hitchhikingPayOccasion")
    val hitchhikingPayOccasion: Int?,
    /**乘客支付单后的评价单路径*/
    @SerializedName("appraiseMode")
    val appraiseMode: Int?,
    /**首次支付方式的记忆类型*/
    @SerializedName("onlinecarPayOccasion")
    val onlinecarPayOccasion: Int?,
    @SerializedName("isShowTimeModeNow")
    val isShowTimeModeNow: Int?,
):Serializable
