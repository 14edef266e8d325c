/*
 * Serializable bundle of links, a contact phone number and the nested upgrade block, all read by
 * Gson from one JSON object so the whole set can be passed around as a single value.
 */
package com.bellarix.lib_common_base.http.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only mdapFeedbackUrl and mqtt_url are declared nullable; mqtt_url and the last three fields are
 * var, so they can be reassigned after parsing, while the rest stay fixed. Serializing this class
 * also serializes revision, which works because AppUpgrade is Serializable too.
 */
data class MetaVo(
        //客户联系人
        @SerializedName("contact_list_url") val contactListUrl: String,
        //优惠券相关链接
        @SerializedName("coupon_h5_url") val couponH5Url: String,
        @SerializedName("coupon_list_url") val couponListUrl: String,
        //紧急联系人电话
        @SerializedName("csc_tel") val cscTel: String,
        //紧急联系人url
        @SerializedName("csc_url") val cscUrl: String,
        @SerializedName("index_url") val indexUrl: String,

        @SerializedName("invoice_url") val invoiceUrl: String,
        @SerializedName("mdap_feedback_url") val mdapFeedbackUrl: String?,

        @SerializedName("order_cancel_url") val orderCancelUrl: String,
        @SerializedName("phone_protect_url") val phoneProtectUrl: String,
        @SerializedName("point_url") val pointUrl: String,
        @SerializedName("price_rule_url") val priceRuleUrl: String,
        //隐私协议
        @SerializedName("privacy_agreement_url") val privacyAgreementUrl: String,
        //升级相关
        @SerializedName("revision") val revision: AppUpgrade,
        @SerializedName("software_agreement_url") val softwareAgreementUrl: String,
        @SerializedName("mqtt_url") var mqtt_url: String?,
        @SerializedName("uapi_url") val uapiUrl: String,//webview地址 域名比如:" http://xx.example/src/?src_param"
        @SerializedName("cost_desc_url")  var costDescUrl:String,//费用说明
        @SerializedName("sensor_url")  var sensorUrl:String,//数据埋点
        @SerializedName("order_share_explain_url")  var orderShareExplainUrl:String): Serializable//跨城帮说明
