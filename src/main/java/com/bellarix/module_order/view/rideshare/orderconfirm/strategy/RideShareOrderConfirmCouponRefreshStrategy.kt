/*
 * Ties an MQTT push on the ride-share confirm page to a coupon refresh helper. onCreate subscribes
 * a push handler. A message is dropped when skipMqttRefresh is set, when bizContent fails to
 * parse, or when noticeType is not "unlogin_estimate_refresh"; otherwise it reaches
 * refreshHelper.triggerMqttRefresh. The helper is built lazily from show-loading, hide-loading and
 * refresh callbacks, and its refresh reprices only once a reserve time is chosen. onLoginSuccess
 * forwards to the helper, and onDestroy calls cancelPending before unsubscribing.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.GsonUtil
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.model.UserCommonNoticeModel
import com.bellarix.module_order.view.order_confirm.ValuationCouponRefreshHelper
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM
import com.bellarix.sensors.core.XLSensors

/**
 * @func: 顺风车确认页 - 券刷新策略
 **/
class RideShareOrderConfirmCouponRefreshStrategy(
    val delegate: IRideShareOrderConfirmDelegate
) : IRideShareOrderConfirmStrategy() {

    companion object {
        private const val TAG = "RideShareCouponRefresh"
    }

    override val phase: MainPhase = MainPhase.INIT

    override val mVM: RideShareOrderConfirmVM
        get() = delegate.vm()

    override val mBinding: ActivityRideShareOrderConfirmBinding
        get() = delegate.binding()

    override val activity: RideShareOrderConfirmActivity
        get() = delegate.activity()

    /**
     * 为 true 时（支付页/应答页）跳过 MQTT 刷新
     */
    var skipMqttRefresh: Boolean = false

    /**
     * Lazy, so the helper is built on first access: a matched push, onLoginSuccess, or onDestroy's
     * cancelPending.
     */
    private val refreshHelper: ValuationCouponRefreshHelper by lazy {
        ValuationCouponRefreshHelper(
            activity,
            {
                // 已选择时间时才显示loading
                if (mVM.reserveTimeResult != null) {
                    delegate.showEstimateLoading()
                }
            },
            {
                delegate.hideEstimateLoading()
            },
            // 刷新动作：已选择时间时走priceCalculation重算，返回是否已刷新
            {
                // The lambda's last expression is its Boolean result: false with no reserve time,
                // so nothing is repriced; true after priceCalculation is started.
                if (mVM.reserveTimeResult == null) {
                    log("[刷新] reserveTimeResult为null，跳过刷新，等待用户选择时间")
                    false
                } else {
                    log("[刷新] 顺风车策略调用priceCalculation")
                    activity.priceCalculation("券刷新策略触发重新计价")
                    true
                }
            }
        )
    }

    /**
     * The same object is passed to both subscribePush and unSubscribePush, so it must stay one
     * instance for the whole lifecycle.
     */
    private val noticeRefreshMqttMsg: MqttPushMsg = object : MqttPushMsg("monitor.user.common.notice.refresh") {
        override fun dispatchMessage(message: MqttMsg) {
            log("[MQTT推送] 收到原始消息, bizContent=${message.bizContent}")
            // 支付页/应答页时跳过刷新
            if (skipMqttRefresh) {
                log("[MQTT推送] skipMqttRefresh=true(支付页/应答页), 跳过刷新")
                return
            }
            val bean = GsonUtil.fromJson(message.bizContent, UserCommonNoticeModel::class.java)
            // A null result from GsonUtil.fromJson, such as for malformed bizContent, ends
            // handling with only a log.
            if (bean == null) {
                log("[MQTT推送] 解析失败, 跳过")
                return
            }
            log("[MQTT推送] 解析成功, noticeType=${bean.noticeType}, bizMessageId=${bean.bizMessageId}")
            // 只处理 unlogin_estimate_refresh 类型的通知
            if (bean.noticeType != "unlogin_estimate_refresh") {
                log("[MQTT推送] noticeType不匹配, 期望=unlogin_estimate_refresh, 跳过")
                return
            }
            log("[MQTT推送] 匹配成功! 转发给refreshHelper, isCashierShowing=${refreshHelper.isCashierShowing}")
            refreshHelper.triggerMqttRefresh()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Subscribes in onCreate and is paired with unSubscribePush in onDestroy.
        MqttSingleManager.getInstance().subscribePush(noticeRefreshMqttMsg)
    }

    /**
     * This strategy reacts only to lifecycle, MQTT and onLoginSuccess, so handle does nothing.
     */
    override fun handle(vararg data: Any?) {}

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // cancelPending runs before unsubscribing.
        refreshHelper.cancelPending()
        MqttSingleManager.getInstance().unSubscribePush(noticeRefreshMqttMsg)
    }

    /**
     * 登录成功回调 — 转发给refreshHelper
     */
    fun onLoginSuccess() {
        log("[登录] 策略onLoginSuccess被调用, 转发给refreshHelper")
        refreshHelper.onLoginSuccess()
    }

    private fun log(msg: String) {
        XLSensors.logger().printer().d(TAG, "顺风车券刷新: $msg")
    }
}
