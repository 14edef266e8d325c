/*
 * Makes order placement on the ride-share confirm page wait for a start-point distance
 * confirmation handled by FromStopConfirm. onCreate initializes it with the activity, the VM and a
 * map-location supplier. It registers callbacks to edit the start (request 10011), edit the
 * destination (request 101), ignore passenger changes, and confirm. Confirm runs the stored order
 * action, or confirmClick when none is stored, then sets userConfirmed. beforeConfirmOrder stores
 * the action and runs it at once if already confirmed, otherwise hands it to FromStopConfirm.
 * modifyAddressActivityResult handles those two request codes; resetUserConfirmation makes the
 * check apply again.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.FromStopConfirm
import com.bellarix.module_order.view.order_confirm.PassengerInfo
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM

class RideShareOrderConfirmFromStopStrategy(
    val delegate: IRideShareOrderConfirmDelegate
) : IRideShareOrderConfirmStrategy() {

    private val fromStopConfirm: FromStopConfirm by lazy {
        FromStopConfirm()
    }
    /**
     * Last action given to beforeConfirmOrder; while it is still null, the confirm callback falls
     * back to activity.confirmClick().
     */
    private                        var mAction: (() -> Unit)? = null
    /**
     * Stays true after the first confirm until resetUserConfirmation clears it; while true,
     * beforeConfirmOrder skips FromStopConfirm.
     */
    private var userConfirmed = false  // 用户是否已确认距离

    override val mVM: RideShareOrderConfirmVM
        get() = delegate.vm()

    override val mBinding: ActivityRideShareOrderConfirmBinding
        get() = delegate.binding()

    override val activity: RideShareOrderConfirmActivity
        get() = delegate.activity()

    override val phase: MainPhase = MainPhase.INIT

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // 初始化 FromStopConfirm
        fromStopConfirm.initialize(activity, mVM, { mBinding.mapView.myLocation })
        fromStopConfirm.setCallback(
            // 修改起点
            {
                // With no current fromStop value, no navigation happens.
                mVM.fromStop.value?.let {
                    // Request code 10011 must match the first branch of
                    // modifyAddressActivityResult.
                    XlRouterProxy.newInstance("sydavex://order/modifyAddress")
                        .put("key_from_stop", GsonUtil.toJson(it))
                        .put("key_order_from", OrderFrom.RideShareOrder.type)
                        .navigation(activity, 10011)
                }
            },
            // 修改终点
            {
                // Longitude first, then latitude, e.g. "116.4,39.9"; a null location gives
                // "0.0,0.0".
                val latLngStr = "${mBinding.mapView.myLocation?.longitude ?: 0.0},${mBinding.mapView.myLocation?.latitude ?: 0.0}"
                // Request code 101 must match the second branch of modifyAddressActivityResult.
                XlRouterProxy.newInstance("sydavex://order/poiSearch")
                    .put("from", 1)
                    .put("start_stop", GsonUtil.toJson(mVM.fromStop.value))
                    .put("select_type_destination", 12)
                    .put("user_current_location", latLngStr)
                    .put("type", "终点")
                    .navigation(activity, 101)
            },
            { _: PassengerInfo ->
            },
            { fromStop: Stop, passenger: PassengerInfo ->
                // 优先执行透传的下单回调，没有时直接调 confirmClick()
                if (mAction != null) {
                    // The fromStop and passenger arguments are ignored; only the stored action or
                    // confirmClick runs.
                    mAction?.invoke()
                } else {
                    activity.confirmClick()
                }
                // Set after the order call, so later beforeConfirmOrder calls run their action
                // directly.
                userConfirmed = true
            },
        )
    }

    fun beforeConfirmOrder(action: () -> Unit) {
        // 保存透传的下单回调，供确认回调时执行
        mAction = action
        if (userConfirmed) {
            // 用户已确认过距离，直接执行下单回调
            action()
            return
        }
        // 未确认时交给 FromStopConfirm 处理
        fromStopConfirm.beforeConfirmOrder(false) { action() }
    }

    fun needShowNearDistanceInfo(): Boolean {
        return fromStopConfirm.needShowNearDistanceInfo(mVM)
    }

    fun modifyAddressActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Results other than RESULT_OK are ignored, and the dialog stays open.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10011 -> {
                    // If the extra is missing, no address update happens, but the dialog is still
                    // dismissed and the sensor event still fires.
                    data?.getStringExtra("key_from_stop")?.let {
                        // Only the start changes; the current destinations are serialized back
                        // unchanged.
                        activity.updateFromAndDest(it,GsonUtil.toJson(mVM.destStops.value) )
                    }
                    fromStopConfirm.dismiss()
                    OrderSensor().distanceConfirmModifySuccess("修改起点完成")
                }

                101 -> {
                    data?.getStringExtra("start_stop")
                        ?.let {
                            // The stop comes from the "start_stop" extra and becomes a one-element
                            // list that replaces all current destinations.
                            val stop = GsonUtil.fromJson(it, Stop::class.java)
                            activity.updateFromAndDest(
                                GsonUtil.toJson(mVM.fromStop.value),
                                GsonUtil.toJson(listOf(stop))
                            )
                        }
                    fromStopConfirm.dismiss()
                    OrderSensor().distanceConfirmModifySuccess("修改终点完成")
                }
            }
        }
    }

    /**
     * 重置用户确认状态
     */
    fun resetUserConfirmation() {
        // Callers use this so the distance check runs again on the next beforeConfirmOrder.
        userConfirmed = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Paired with initialize in onCreate.
        fromStopConfirm.release()
    }

    override fun handle(vararg data: Any?) {
    }

}
