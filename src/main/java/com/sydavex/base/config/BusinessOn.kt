/*
 * Holds one flat snapshot of business switches, read as plain properties elsewhere. Nearly all are
 * nullable Booleans with a default, plus one Double countdown interval. The class has no logic of
 * its own, and every property type is itself serializable, so Serializable lets a whole instance
 * pass through Java object serialization.
 */
package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Four parameters have no default (shareRecycleImage, shareRecycleThumb, okhttpSsl and
 * isShareSDKOptimize). Kotlin code must therefore pass them, and no no-argument constructor is
 * generated. When Gson builds this class from JSON, it allocates the object without running this
 * constructor. Keys missing from the JSON then leave the Boolean? fields null and
 * isShareSDKOptimize false, rather than the defaults written here, so readers should treat null as
 * "not sent". Only four properties are var (createOrderClickAntiShakeAutoCancel,
 * isEnablePayOptimize, isLockScreenOptimize, isShareSDKOptimize) and can change after
 * construction. Copies made with copy() keep these as independent values.
 */
data class BusinessOn(
    @Deprecated(message = "已废弃，使用invoice，不删除是因为上线之后旧版使用，方便排查问题")
    val invoiceOn: Boolean? = false,//跳转发票半开H5
    @Deprecated(message = "已废弃，使用showNotification，不删除是因为上线之后旧版使用，方便排查问题")
    val showPushNotification:  Boolean?=false,
    val showNotification:  Boolean? =false, //是否显示消息通知栏
    val im: Boolean? = false, //使能IM服务。开关
    val invoice: Boolean? = false, //开票流程走app内h5开关
    val launchMonitor: Boolean? = false,
    val webkitV2: Boolean? = false,
    val initdelay: Boolean? = true, // 初始化是否延迟
    val aKeyLoginEnable: Boolean? = true,//是否支持一键登录
    val showMQTTServiceNotification: Boolean? = false,//[新版MQTT] 是否展示通知栏
    val showGTServiceNotification: Boolean? = false,//[新版MQTT] 展示个推通知栏
    val showLocationReportServiceNotification: Boolean? = false,//[新版MQTT] 展示位置上报通知栏
    val degradeOrderCancel: Boolean? = false,//是否走降级的取消单逻辑
    val initOblaVexSDkFromIoThread: Boolean? = true, //初始化mobsec是否提前，从异步线程
    val isReadList: Boolean? = true,
    @SerializedName("poolKeepLive")
    val poolKeepLive: Boolean? = false,
    val enableTouchMapHideCard: Boolean? = true,        //点击地图时隐藏卡片
    val requestLauncherPermission: Boolean? = false,
    val homeRequestReadPhoneStatePermission: Boolean? = true,//首页是否申请READ_PHONE_STATE权限
    val enableCleanCache: Boolean? = true,
    val userNewPermissionDialog: Boolean? = true,//是否使用新的权限申请弹窗
    val showLockScreen: Boolean? = false,//是否展示接单锁屏页面
    val requestSystemAlertWindow: Boolean? = false,//是否请求悬浮窗权限
    val imDoForeground: Boolean? = true,//im操作是否提前到前台
    val dynamicMapCarIcon: Boolean? = true, //动态显示车图标
    val shareRecycleImage: Boolean?,
    val shareRecycleThumb: Boolean?,
    val cityIdCacheRequestHomeAdEnable: Boolean? = true,
    val uriEncodeEnabled: Boolean? = true,
    val userCommonEvaluateTag: Boolean? = true,//历史常用评价标签是否可用
    val userNewOrderLooperStrategy: Boolean? = true,//新订单轮询策略
    val bottomScrollViewTryCatch: Boolean? = true,//底部ScrollView是否捕获异常
    val userDeviceIdLimitKey: Boolean? = true,//移除设备id中的特殊字符
    val isAllowCreateOrder: Boolean? = true,//判断用户是否可以下单
    val userMSponge: Boolean? = false,
    val okhttpSsl: Boolean?, // 使用okhttp实现自带的https工具类
    val userMacAddressCache: Boolean? = true,  // 是否缓存mac地址
    var createOrderClickAntiShakeAutoCancel: Boolean? = false,//是否开启创建订单防抖超时自动取消
    val enableActivityThreadHooker: Boolean? = false,//是否开启ActivityThread Hook
    val newOrderConfirm: Boolean? = true, //新订单确认流程
    var isEnablePayOptimize : Boolean? = true, //是否启用支付优化，默认启用
    var isLockScreenOptimize : Boolean? = true, //是否启用接单锁屏优化，默认启用
    var isShareSDKOptimize : Boolean, //是否启用ShareSDK优化
    val wechatShareEnable: Boolean? = true,//微信分享开关
    val screenshotFeedbackEnable: Boolean? = true,//截屏反馈开关
    val isHookCleanMem: Boolean? = true,  //是否hook清理内存
    val lottieCompositionCacheClean: Boolean? = true, //lottie缓存清理
    val optimizationOfMapPermissionCheckTiming: Boolean? = true, //地图权限检查时机优化
    val enableFrontEndPositioningForJudgment: Boolean? = false,  // 是否启用 前端定位 判断城市 地图兜底逻辑
    val isReportPayMonit: Boolean? = true,   // 是否启用 支付流程链路上报
    val userCouponCheckLimitTime:Double?=1.0,//优惠券可用检查倒计时的间隔
    val isEnableStartupOptimizeForMapInit:Boolean? = null,//启动优化灰度——地图初始化优化,null时，仍按既有逻辑走
    val isEnableStartupOptimizeForMainCommonInit:Boolean? = null//启动优化灰度——主进程初始化common模块包,null时，仍按既有逻辑走
) : Serializable
