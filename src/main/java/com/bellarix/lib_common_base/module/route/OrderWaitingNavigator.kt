package com.bellarix.lib_common_base.module.route

import android.app.Activity
import android.content.Context

import com.sydavex.base.constant.enums.OrderStatus

/**
 * 多类目订单等待页路由跳转工具类
 */
object OrderWaitingNavigator {

    // ==================== 等待页样式类型常量 ====================

    /**
     * 拼车等待页样式类型 - 用于拼车订单等待页面
     */
    const val STYLE_RIDE_SHARING = "RIDE_SHARING"

    /**
     * 打车等待页样式类型 - 用于普通打车订单等待页面
     */
    const val STYLE_RIDE_HAILING = "RIDE_HAILING"

    // ==================== 路由参数Key常量 ====================

    /**
     * 订单uuid参数key
     */
    private const val KEY_ORDER_UUID = "order_uuid"

    /**
     * 页面来源参数key
     */
    private const val KEY_PAGE_FROM = "page_from"

    /**
     * 请求基础单号参数key
     */
    private const val KEY_REQUEST_BASIC_NO = "request_basic_no"

    /**
     * 是否降级参数key
     */
    private const val KEY_IS_DOWNGRADE = "downgrade"

    // ==================== 订单状态判断 ====================

    /**
     * 判断当前订单是否需要跳转到拼车等待页面
     *
     * @param orderStatus 订单状态码
     * @param isMultiCategory 是否为多类目订单
     * @param waitingPickUpPageStyleType 等待页样式类型（"RIDE_SHARING" 或 "RIDE_HAILING"）
     * @param isRideShareOrder 是否为拼车订单
     * @return true 需要跳转到拼车等待页，false 不需要跳转
     */
    @JvmStatic
    fun shouldNavigateToRideShareWaiting(
        orderStatus: Int?,
        isMultiCategory: Boolean?,
        waitingPickUpPageStyleType: String? = "",
        isRideShareOrder: Boolean
    ): Boolean {
        // 只在订单匹配中状态才跳转
        if (orderStatus != OrderStatus.MATCHING.value) return false

        // A null style and an empty style both count as no style given.
        if (waitingPickUpPageStyleType.isNullOrEmpty()) {
            // 没有指定等待页样式类型时：
            // - 多类目订单：不跳转
            // - 拼车订单：跳转到拼车等待页
            if (isMultiCategory == true) return false
            // Example: status MATCHING, no style, not multi-category, ride-share true gives true.
            // Any status other than MATCHING returns false before the style is checked.
            return isRideShareOrder
        }

        // 有指定等待页样式类型时,根据类型判断是否跳转到拼车等待页
        return waitingPickUpPageStyleType == STYLE_RIDE_SHARING
    }

    // ==================== 路由跳转方法 ====================

    /**
     * 跳转到拼车等待页
     *
     * @param orderUuid 订单uuid
     * @param pageFrom 页面来源
     * @param requestBasicNo 请求基础单号
     * @param isDowngrade 是否需要降级到普通等待页
     * @param activity 启动页面的Activity（可选）
     * @param context 启动页面的Context（可选）
     */
    @JvmStatic
    fun navigateToRideShareWaiting(
        orderUuid: String?,
        pageFrom: Int,
        requestBasicNo: String? = null,
        isDowngrade: Boolean,
        activity: Activity? = null,
        context: Context? = null
    ) {
        // When both are given, context is used over activity. When neither is given, null is
        // passed to navigation. A null requestBasicNo is still put under its key.
        XlRouterProxy.newInstance("sydavex://order/rideShareWaiting")
            .put(KEY_ORDER_UUID, orderUuid)
            .put(KEY_PAGE_FROM, pageFrom)
            .put(KEY_REQUEST_BASIC_NO, requestBasicNo)
            .put(KEY_IS_DOWNGRADE, isDowngrade)
            .navigation(context ?: activity)
    }

    // ==================== 便捷方法 ====================

    /**
     * 跳转到拼车等待页（简化版本 - Activity可选）
     *
     * @param orderUuid 订单uuid
     * @param pageFrom 页面来源
     * @param requestBasicNo 请求基础单号
     * @param isDowngrade 是否需要降级到普通等待页
     * @param activity 启动页面的Activity（可选）
     */
    @JvmStatic
    fun navigateToRideShareWaiting(
        orderUuid: String?,
        pageFrom: Int,
        requestBasicNo: String?,
        isDowngrade: Boolean,
        activity: Activity?
    ) {
        // These fixed-arity overloads give Java callers shorter forms. @JvmStatic alone does not
        // expose the default arguments to Java.
        navigateToRideShareWaiting(orderUuid, pageFrom, requestBasicNo, isDowngrade, activity, null)
    }

    /**
     * 跳转到拼车等待页（无Activity和Context）
     *
     * @param orderUuid 订单uuid
     * @param pageFrom 页面来源
     * @param requestBasicNo 请求基础单号
     * @param isDowngrade 是否需要降级到普通等待页
     */
    @JvmStatic
    fun navigateToRideShareWaiting(
        orderUuid: String?,
        pageFrom: Int,
        requestBasicNo: String?,
        isDowngrade: Boolean
    ) {
        navigateToRideShareWaiting(orderUuid, pageFrom, requestBasicNo, isDowngrade, null, null)
    }

    /**
     * 跳转到拼车等待页（最简版本 - 无requestBasicNo）
     *
     * @param orderUuid 订单uuid
     * @param pageFrom 页面来源
     * @param isDowngrade 是否需要降级到普通等待页
     */
    @JvmStatic
    fun navigateToRideShareWaiting(
        orderUuid: String?,
        pageFrom: Int,
        isDowngrade: Boolean
    ) {
        navigateToRideShareWaiting(orderUuid, pageFrom, null, isDowngrade, null, null)
    }
}
