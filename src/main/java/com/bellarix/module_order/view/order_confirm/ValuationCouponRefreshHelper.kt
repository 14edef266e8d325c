/*
 * Delays and gates estimate refreshes on an order screen. onLoginSuccess shows a skeleton and
 * posts one delayed runnable on the main looper, which calls onRefreshEstimate. triggerMqttRefresh
 * refreshes at once with a toast, unless the cashier flag set by onCashierShow and cleared by
 * onCashierDismiss is true. On both paths, a false return from onRefreshEstimate means no request
 * was sent, so the helper hides the skeleton itself. Otherwise hiding is left to the caller.
 * cancelPending removes the posted runnable so it cannot run after teardown.
 */
package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.util.showNormalMessage
import com.bellarix.module_order.R
import com.bellarix.sensors.core.XLSensors

/**
 * 估价/券信息刷新辅助类
 */
class ValuationCouponRefreshHelper(
    private val activity: Activity,
    private val onShowSkeleton: (() -> Unit)? = null,
    private val onHideSkeleton: (() -> Unit)? = null,
    private val onRefreshEstimate: () -> Boolean,
) {
    companion object {
        private const val TAG = "ValuationCouponRefresh"
    }

    /**
     * Bound to the main looper, so the delayed runnable and its callbacks run on the UI thread
     * whichever thread posted them.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Only the two cashier methods change this flag. triggerMqttRefresh reads it to skip
     * refreshes.
     */
    var isCashierShowing = false
        private set

    /**
     * 登录后延迟任务
     *
     * 流程：
     * 1. onLoginSuccess() 被调用，发送延迟消息到主线程队列
     * 2. 延迟时间到达后，主线程执行此Runnable
     * 3. 调用 onRefreshEstimate 触发实际的请求
     * 4. 如果未触发请求，立即隐藏骨架屏
     */
    private val loginDelayRunnable = Runnable {
        if (activity.isFinishing || activity.isDestroyed) {
            log("[登录延迟] Activity 已销毁/正在结束, 跳过刷新")
            return@Runnable
        }

        // The delay is read again here only for logging. It can differ from the delay actually
        // used when posting if the config changed in the meantime.
        val actualDelayTime = GeneralConfigManager.unloginEstimateDelayTime()

        log("[登录延迟] ${actualDelayTime}ms 延迟结束, 发起估价刷新, activity=${activity.javaClass.simpleName}")

        // 调用刷新估价方法，如果返回false说明未触发实际刷新操作
        val isRefreshTriggered = onRefreshEstimate()

        if (!isRefreshTriggered) {
            log("[登录延迟] 未触发实际请求, 隐藏骨架屏")
            onHideSkeleton?.invoke()
        }
    }

    /**
     * 登录成功后触发延迟刷新
     *
     * 调用时序：
     * 1. 显示骨架屏
     * 2. 延迟 unloginEstimateDelayTime 毫秒后执行刷新
     */
    fun onLoginSuccess() {
        if (activity.isFinishing || activity.isDestroyed) {
            log("[登录成功] Activity 已销毁/正在结束, 跳过延迟任务")
            return
        }

        val actualDelayTime = GeneralConfigManager.unloginEstimateDelayTime()

        log("[登录成功] 将延迟 ${actualDelayTime}ms 后再刷新估价, activity=${activity.javaClass.simpleName}")

        // 显示骨架屏
        onShowSkeleton?.invoke()

        // 取消之前的延迟任务（避免多次登录时重复延迟）
        handler.removeCallbacks(loginDelayRunnable)

        // 发送延迟任务
        handler.postDelayed(loginDelayRunnable, actualDelayTime)
    }

    /**
     * 取消登录延迟任务
     */
    fun cancelPending() {
        log("[销毁] 取消登录延迟任务")
        // 移除登录延迟回调
        handler.removeCallbacks(loginDelayRunnable)
    }

    /**
     * MQTT券到账时刷新估价和券信息
     *
     * - 如果收银台正在展示，跳过自动刷新
     * - 否则显示 Toast 提示并刷新估价
     */
    fun triggerMqttRefresh() {
        if (activity.isFinishing || activity.isDestroyed) {
            log("[MQTT刷新] Activity 已销毁, 跳过刷新")
            return
        }

        log("[MQTT刷新] 收到券到账触发, isCashierShowing=$isCashierShowing, activity=${activity.javaClass.simpleName}")

        // 如果收银台正在展示，跳过自动刷新
        if (isCashierShowing) {
            log("[MQTT刷新] 收银台展示中, 跳过自动刷新")
            return
        }

        // 收银台未展示，正常刷新 + toast提示
        log("[MQTT刷新] 执行估价刷新 + 展示toast")
        // The toast is shown before the refresh and appears even if onRefreshEstimate then returns
        // false.
        showNormalMessage(activity, activity.getString(R.string.module_order_coupon_arrived_refresh_tips))
        // 调用刷新估价方法，如果返回false说明未触发实际刷新，需要隐藏骨架屏
        val isRefreshTriggered = onRefreshEstimate()
        // No skeleton is shown on this path, yet the hide callback is still invoked when no
        // request was sent.
        if (!isRefreshTriggered) {
            log("[MQTT刷新] 未触发实际请求, 隐藏骨架屏")
            onHideSkeleton?.invoke()
        }
    }

    /**
     * 标记收银台显示
     *
     * 作用：
     * - 记录收银台展示状态
     * - 防止收银台展示期间MQTT券通知触发自动刷新
     */
    fun onCashierShow() {
        log("[收银台] 收银台展示, isCashierShowing -> true")
        isCashierShowing = true
    }

    /**
     * 标记收银台隐藏
     *
     * 作用：
     * - 清除收银台展示状态
     * - 恢复MQTT券通知自动刷新功能
     */
    fun onCashierDismiss() {
        log("[收银台] 收银台关闭, isCashierShowing -> false")
        isCashierShowing = false
    }

    private fun log(msg: String) {
        XLSensors.logger().getLogger().d(TAG, msg)
    }
}
