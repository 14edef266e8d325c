/*
 * Holds one advertisement record that Gson builds from JSON, with each @SerializedName key mapped
 * onto a field of the same name. Behaviour is stored as integer codes for the action, guidance,
 * content type, sharing and corner flags, and the delivery window is stored as start and end date
 * strings. One mutable display flag sits beside the parsed values.
 */
package com.bellarix.module_order.model

import com.google.gson.annotations.SerializedName

data class Ads(
    @SerializedName("actionLink")
    val actionLink: String = "",
    //跳转动作 1 h5页面跳转，2 app内的页面的activity，其他自己定义
    @SerializedName("actionType")
    val actionType: Int = 0,
    //投放id
    @SerializedName("adId")
    val adId: Int = 0,
    @SerializedName("adsCloseUrl")
    val adsCloseUrl: String = "",
    //曝光上报链接
    @SerializedName("adsExposureUrl")
    val adsExposureUrl: String = "",
    @SerializedName("adsHitUrl")
    val adsHitUrl: String = "",
    @SerializedName("adsLogCommonparam")
    val adsLogCommonparam: String = "",
    //是否可分享 1、可分享，0、不可分享
    @SerializedName("canShare")
    val canShare: Int = 0,
    @SerializedName("content")
    val content: String = "",
    //文字内容
    @SerializedName("contentText")
    val contentText: String = "",
    //打标左下角title
    @SerializedName("cornerBottomTitle")
    val cornerBottomTitle: String = "",
    //打标点击快速展示icon&&doc文案 0、不展示 1、展示 默认0
    @SerializedName("cornerClickShow")
    val cornerClickShow: Int = 0,
    @SerializedName("cornerEndTime")
    val cornerEndTime: Int = 0,
    @SerializedName("cornerStartTime")
    val cornerStartTime: Int = 0,
    //打标文案（左侧，如：赢取会员）
    @SerializedName("cornerText")
    val cornerText: String = "",
    //打标右上角 0，无，1.有，默认0
    @SerializedName("cornerTopRight")
    val cornerTopRight: Int = 0,
    @SerializedName("deliveryModifyTime")
    val deliveryModifyTime: Int = 0,
    @SerializedName("demandModifyTime")
    val demandModifyTime: Int = 0,
    //点击动作：0、信息流（原生广告） 1、微信小程序 2、微信小程序通过手机号留资，3、半屏h5无token 4、全屏h5无token 5、全屏H5有token 6、跳转到到APP内部指定页面
    @SerializedName("guidanceType")
    val guidanceType: Int = 0,
    //点击后引导文档
    @SerializedName("guideButtonContent")
    val guideButtonContent: String = "",
    @SerializedName("guideButtonText")
    val guideButtonText: String = "",
    @SerializedName("name")
    val name: String = "",
    //分享的文案
    @SerializedName("shareContent")
    val shareContent: String = "",
    //icon图片URL
    @SerializedName("shareIconUrl")
    val shareIconUrl: String = "",
    //分享时的标题
    @SerializedName("shareTitle")
    val shareTitle: String = "",
    @SerializedName("shareUrl")
    val shareUrl: String = "",
    //类型：1、文字+图（原生广告）   3、惠品and出行文字链
    @SerializedName("type")
    val type: Int = 0,
    //微信小程序id
    @SerializedName("wxLinkId")
    val wxLinkId: String = "",
    //是否有显示过
    var hasShown: Boolean = false,
    //投放开始时间
    @SerializedName("adsDeliveryStartdate")
    val adsDeliveryStartdate: String = "",
    //投放结束时间
    @SerializedName("adsDeliveryEnddate")
    val adsDeliveryEnddate: String = ""
)
