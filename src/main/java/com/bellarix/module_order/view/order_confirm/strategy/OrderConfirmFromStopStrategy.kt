/*
 * Gates order submission behind a start-point distance confirmation dialog held in a lazily built
 * FromStopConfirm. onCreate wires the dialog's four callbacks: the first three forward edits of
 * the start, destination and passenger to the router strategy, and the fourth updates the
 * passenger strategy, then runs the stored action or the activity's confirmOrder.
 * beforeConfirmOrder records the action and skips the dialog once the user has confirmed, until
 * resetUserConfirmation clears the flag. modifyAddressActivityResult applies results from the
 * address screens and closes the dialog, and onDestroy releases it.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.LifecycleOwner

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.GsonUtil
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.FromStopConfirm
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.bellarix.module_order.view.order_confirm.PassengerInfo
import com.bellarix.module_order.widget.multicategory.CategoryViewManager

/**
 * 描述：起点确认策略，下单前弹出起点距离确认框
 */
class OrderConfirmFromStopStrategy(val delegate: IOrderConfirmDelegate) :
    IOrderConfirmStrategy() {

    /**
     * Lazy, so the dialog object is built on first use; it must not be used before onCreate has
     * initialized it with the activity, binding and VM.
     */
    private val fromStopConfirm by lazy { FromStopConfirm() }

    /**
     * Last action given to beforeConfirmOrder, replayed by the dialog's confirm callback.
     */
    private var mAction: (() -> Unit)? = null

    /**
     * Once true, beforeConfirmOrder runs its action directly without going through the dialog.
     */
    private var userConfirmed = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // If the delegate's activity is not a NewOrderConfirmActivity, activity is null here and
        // the dialog is never initialized or given callbacks.
        activity?.let {
            fromStopConfirm.initialize(it, mBinding, mVM)
            fromStopConfirm.setCallback(
                {
                    // Start-point edit: does nothing while the VM has no start stop.
                    mVM.fromStop.value?.let { stop ->
                        routerStrategy?.modifyFromStop(stop, OrderFrom.GeneralOrder)
                    }
                },
                {
                    routerStrategy?.modifyDestStop()
                },
                { passengerInfo ->
                    passengerInfo?.let { info ->
                        routerStrategy?.modifyPassenger(info, 2)
                    }
                },
                { _, passengerInfo ->
                    passengerStrategy?.updatePassengerInfo(passengerInfo)
                    // mAction?.invoke() yields null only when no action was stored, so
                    // confirmOrder runs only in that case; a stored action suppresses it.
                    mAction?.invoke() ?: activity?.confirmOrder()
                    // Set after submitting, so later beforeConfirmOrder calls bypass the dialog.
                    userConfirmed = true
                }
            )
        }
    }

    /**
     * This strategy does all its work in lifecycle callbacks, so handle does nothing.
     */
    override fun handle(vararg data: Any?) {
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * The action is stored before the check, so a later confirm from the dialog replays this same
     * action.
     */
    fun beforeConfirmOrder(action: () -> Unit) {
        mAction = action
        if (userConfirmed) {
            action()
        } else {
            fromStopConfirm.beforeConfirmOrder(true) {
                action()
            }
        }
    }

    fun needShowNearDistanceInfo(): Boolean {
        return fromStopConfirm.needShowNearDistanceInfo(mVM)
    }

    /**
     * 修改地址的回调
     */
    fun modifyAddressActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored and the dialog stays open.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10011 -> {
                    // The start stop arrives as a JSON string; destinations are re-serialized from
                    // the VM so they stay unchanged.
                    data?.getStringExtra("key_from_stop")?.let {
                        activity?.updateFromAndDest(it, GsonUtil.toJson(mVM.destStops.value))
                    }
                    fromStopConfirm.getPassengerInfo()?.let {
                        passengerStrategy?.updatePassengerInfo(it)
                    }
                    // Dismissed only after the page and passenger have been refreshed.
                    fromStopConfirm.dismiss()
                    OrderSensor().distanceConfirmModifySuccess("修改起点完成")
                }

                101 -> {
                    data?.getStringExtra("start_stop")?.let {
                        // Destination change: the whole destination list is replaced by a
                        // one-element list holding the parsed stop, and the start stop is kept
                        // from the VM.
                        val stop = GsonUtil.fromJson(it, Stop::class.java)
                        activity?.updateFromAndDest(
                            GsonUtil.toJson(mVM.fromStop.value),
                            GsonUtil.toJson(listOf(stop))
                        )
                    }
                    fromStopConfirm.getPassengerInfo()?.let {
                        passengerStrategy?.updatePassengerInfo(it)
                    }
                    fromStopConfirm.dismiss()
                    OrderSensor().distanceConfirmModifySuccess("修改终点完成")
                }
            }
        }
    }

    fun updatePassengerInfo(passengerInfo: PassengerInfo?) {
        fromStopConfirm.updatePassengerInfo(passengerInfo)
    }

    fun resetUserConfirmation() {
        userConfirmed = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases the dialog when the owning lifecycle ends.
        fromStopConfirm.release()
    }

    override val mVM: OrderConfirmVM get() {
        return delegate.vm()
    }

    override val mBinding: ActivityOrderConfirmBinding get() {
        return delegate.binding()
    }

    override val activity: NewOrderConfirmActivity? get() {
        // Safe cast: any other activity type gives null, which turns every activity-based call
        // here into a no-op.
        return delegate.activity() as? NewOrderConfirmActivity
    }

    private val categoryViewManager: CategoryViewManager?
        get() = activity?.categoryViewManager()

    /**
     * Looked up on each access rather than cached, so null while the strategy manager lacks it.
     */
    private val passengerStrategy: OrderConfirmPassengerStrategy?
        get() = activity?.strategyManager?.obtainSpecific(OrderConfirmPassengerStrategy::class.java)

    private val routerStrategy: OrderConfirmRouterStrategy?
        get() = activity?.strategyManager?.obtainSpecific(OrderConfirmRouterStrategy::class.java)
}
