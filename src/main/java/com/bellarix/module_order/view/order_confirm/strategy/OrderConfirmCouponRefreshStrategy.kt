/*
 * Re-runs the ride-hailing price estimate so that coupon changes show up, driven from two sources.
 * Login and cashier events from the activity are forwarded to a lazily built
 * ValuationCouponRefreshHelper. That helper receives hooks to show and hide loading, plus a
 * refresh action that calls the activity's refreshEstimateForCoupon. An MQTT push subscription,
 * added in onCreate and removed in onDestroy, parses each notice and passes only the
 * unlogin_estimate_refresh type to the same helper. onDestroy also cancels any work the helper
 * still has pending.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.GsonUtil
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.model.UserCommonNoticeModel
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.bellarix.module_order.view.order_confirm.ValuationCouponRefreshHelper
import com.bellarix.sensors.core.XLSensors

/**
 * 网约车优惠券价格重算策略
 *
 * 功能：
 * 1. 通过 ValuationCouponRefreshHelper 处理登录/收银台后的优惠券刷新
 * 2. 通过 MQTT 消息实现后台自动刷新
 */
class OrderConfirmCouponRefreshStrategy(val delegate: IOrderConfirmDelegate) : IOrderConfirmStrategy() {

    companion object {
        private const val TAG = "OrderConfirmCouponRefresh"
    }

    override val mVM: OrderConfirmVM get() = delegate.vm()

    override val mBinding: ActivityOrderConfirmBinding get() = delegate.binding()

    override val activity: NewOrderConfirmActivity? get() = delegate.activity() as? NewOrderConfirmActivity

    // ═══════════════════════════════════════════
    // 事件刷新辅助类（登录/收银台后刷新）
    // ═══════════════════════════════════════════

    private val refreshHelper: ValuationCouponRefreshHelper by lazy {
        // The helper is created on first use, which may be the first MQTT message or the first
        // login or cashier call. The refresh lambda looks up activity again on each call and
        // always returns true after asking it to refresh.
        ValuationCouponRefreshHelper(
            delegate.activity(),
            { delegate.showEstimateLoading() },
            { delegate.hideEstimateLoading() },
            {
                log("[刷新] 网约车策略调用refreshEstimateForCoupon")
                activity?.refreshEstimateForCoupon()
                true
            }
        )
    }

    // ═══════════════════════════════════════════
    // MQTT 后台刷新
    // ═══════════════════════════════════════════

    private val noticeRefreshMqttMsg = object : MqttPushMsg("monitor.user.common.notice.refresh") {
        // Handles pushes on the monitor.user.common.notice.refresh topic. bizContent is parsed as
        // UserCommonNoticeModel, and a payload that parses to null is logged and dropped.
        override fun dispatchMessage(message: MqttMsg) {
            log("[MQTT推送] 收到原始消息, bizContent=${message.bizContent}")

            val model = GsonUtil.fromJson(message.bizContent, UserCommonNoticeModel::class.java)
            if (model == null) {
                log("[MQTT推送] 解析失败, 跳过")
                return
            }
            log("[MQTT推送] 解析成功, noticeType=${model.noticeType}, bizMessageId=${model.bizMessageId}")

            // Any other noticeType is ignored. Only unlogin_estimate_refresh reaches the helper,
            // through its MQTT entry point rather than the login or cashier ones.
            if (model.noticeType != "unlogin_estimate_refresh") {
                log("[MQTT推送] noticeType不匹配, 期望=unlogin_estimate_refresh, 跳过")
                return
            }

            log("[MQTT推送] 匹配成功! 转发给refreshHelper, isCashierShowing=${refreshHelper.isCashierShowing}")
            refreshHelper.triggerMqttRefresh()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        MqttSingleManager.getInstance().subscribePush(noticeRefreshMqttMsg)
    }

    override val phase: MainPhase
        get() = MainPhase.INIT

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Pending helper work is cancelled and the push handler is unsubscribed, pairing with the
        // subscription made in onCreate.
        refreshHelper.cancelPending()
        MqttSingleManager.getInstance().unSubscribePush(noticeRefreshMqttMsg)
    }

    /**
     * 登录成功
     */
    fun onLoginSuccess() {
        log("[登录] 策略onLoginSuccess被调用, 转发给refreshHelper")
        refreshHelper.onLoginSuccess()
    }

    /**
     * 收银台显示
     */
    fun onCashierShow() {
        log("[收银台] 策略onCashierShow被调用, 转发给refreshHelper")
        refreshHelper.onCashierShow()
    }

    /**
     * 收银台关闭
     */
    fun onCashierDismiss() {
        log("[收银台] 策略onCashierDismiss被调用, 转发给refreshHelper")
        refreshHelper.onCashierDismiss()
    }

    override fun handle(vararg data: Any?) {
        // 生命周期回调委托给 onCreate/onDestroy，无需显式处理
    }

    /**
     * All log lines go to the XLSensors debug printer under TAG, with a fixed prefix so they can
     * be filtered together.
     */
    private fun log(msg: String) {
        XLSensors.logger().printer().d(TAG, "网约车券刷新: $msg")
    }
}
