/*
 * Holds business configuration in one Serializable data class. Every property is nullable, so any
 * setting may be absent. Most are mutable vars, but navi2StartPoint and mainWebConfig are
 * read-only vals.
 */
package com.sydavex.base.config

import java.io.Serializable

/**
 * Properties without a default, such as privacy or notice, must be passed to the constructor, even
 * if only as null. The rest fall back to the values shown, for example orderDetailApiCyclicTime 5
 * or rollTextViewTimeout 3000L. Java serialization also needs each non-null nested config object
 * to be Serializable.
 */
data class Business(
    var privacy: Privacy?,
    var startup: StartUp?,
    var initMapView: InitMapView?,
    var greyStyle: GreyStyle?, //灰色模式
    var regex: Regex?,
    var homeLocation: HomeLocation?,
    var commentOrder: CommentOrder?,
    var cscTel: String? = null,
    var cscEmail: String? = null,
    var notice: NoticeData?,
    var startupInterceptTime: Long? = null,
    var orderDetailApiCyclicTime: Int? = 5,
    var appStoreScore: AppStoreScore?,
    var serviceStartResult:Int? = 2,
    var delayEnterOrderingTime: Long? = 0,
    var rollTextViewTimeout: Long? = 3000L, //跑马灯滚动时间间隔
    var userPositioningUpdateInterval: Int? = 10,  // 重新定位间隔
    var welfareRefreshTime: Int? = 300, //福利页刷新间隔
    var startPointUpdatePolicy: StartPointUpdatePolicy?,
    var icpConfig: ICPConfig? = ICPConfig(),
    var recommendManager: RecommendManagerConfig? = RecommendManagerConfig(), // 站立点推荐管理
    var filterCommonParamsPath: List<String>? = emptyList(), // url 过滤公共参数的路径
    var filterCommonHeaderParamsPath: List<String>? = emptyList(), // headers 过滤自定义参数的路径
    val navi2StartPoint: Navi2StartPoint?,
    val mainWebConfig: MainWebConfig?,
    var driverConsultLoop: Int? = 2,
    var screenShotPathKeys: List<String>? = null,
    var requestHeaderConnectionHost: List<String>? = null,
    var hitchOrderShareQueryTimeinterval: Int? = 10
) : Serializable
