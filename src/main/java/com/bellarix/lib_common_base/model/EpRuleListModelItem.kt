/*
 * Gson maps one JSON rule entry onto these fixed values: its approval flow id, page address, use
 * permission, rule id and display name, scene name and type, remaining use count, frequency type,
 * remark requirement and intro text; being Serializable, it can be stored or passed whole.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EpRuleListModelItem(
    @SerializedName("approvalId") val approvalId: String,  //审批流ID
    @SerializedName("h5Url") val h5Url: String,   //差标协议地址
    @SerializedName("isAllowUseCar") val isAllowUseCar: Boolean, //是否允许用车：false.禁止， true.允许
    @SerializedName("ruleId") val ruleId: Int,  // 差标规则id
    @SerializedName("ruleNameApp") val ruleNameApp: String,   // 差标规则名称（app端展示）
    @SerializedName("sceneName") val sceneName: String,
    @SerializedName("sceneRuleType") val sceneRuleType: Int, //场景差标类型，1：默认场景，2：自定义场景
    @SerializedName("useCarTimes") val useCarTimes: Int,  // 剩余使用次数（负数不限次，0无次数禁止使用）
    @SerializedName("userFrequencyType") val userFrequencyType: Int, // 1每日，2每周，3无限制
    @SerializedName("needRemark") val needRemark: Boolean,  //是否需要备注
    @SerializedName("introductoryWord") val introductoryWord: String, // 差标简介

) : Serializable
