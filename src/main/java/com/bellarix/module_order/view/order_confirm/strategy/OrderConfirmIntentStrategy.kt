/*
 * Copies the launch intent's extras into the page when handle runs. It sets the VM's source and
 * page origin, passes the start and destination JSON to the activity, and, when the intent says it
 * came from adding a passenger, hands the passenger to both the passenger strategy and the
 * start-point strategy so both hold the same passenger.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import android.content.Intent

import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.strategy.MainPhase
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.bellarix.module_order.view.order_confirm.PassengerInfo

class OrderConfirmIntentStrategy(val delegate: IOrderConfirmDelegate) :
    IOrderConfirmStrategy() {

    /**
     * Read from the delegate's activity on each access, so it reflects the current intent.
     */
    private val intent: Intent
        get() = delegate.activity().intent

    override fun handle(vararg data: Any?) {
        val fromPoi = intent.getStringExtra("fromPoi")
        val destPoi = intent.getStringExtra("destPoi")
        // A missing source becomes an empty string rather than null.
        mVM.fromSource = intent.getStringExtra("from_source") ?: ""
        // Falls back to the home confirmation page's value, converted to Int.
        mVM.pageFrom = intent.getIntExtra(
            "page_from",
            ConfirmPageOrderFrom.GENERALCONFIRM_HOME.value.toInt()
        )

        activity?.updateFromAndDest(fromPoi, destPoi)

        // passenger_info is read only when this flag is set; a missing or wrong-typed extra gives
        // null through as?, and then no strategy is updated.
        if (intent.getBooleanExtra("from_add_passenger", false)) {
            val passengerInfo =
                intent.getSerializableExtra("passenger_info") as? PassengerInfo
            passengerInfo?.let {
                passengerStrategy?.updatePassengerInfo(it)
                fromStopStrategy?.updatePassengerInfo(it)
            }
        }
    }

    override val mVM: OrderConfirmVM get() {
        return delegate.vm()
    }

    override val mBinding: ActivityOrderConfirmBinding get() {
        return delegate.binding()
    }

    override val activity: NewOrderConfirmActivity? get() {
        return delegate.activity() as? NewOrderConfirmActivity
    }
    private val passengerStrategy: OrderConfirmPassengerStrategy?
        get() = activity?.strategyManager?.obtainSpecific(OrderConfirmPassengerStrategy::class.java)

    /**
     * Resolved on each access; null if the strategy is not registered or the activity is not a
     * NewOrderConfirmActivity.
     */
    private val fromStopStrategy: OrderConfirmFromStopStrategy?
        get() = activity?.strategyManager?.obtainSpecific(OrderConfirmFromStopStrategy::class.java)

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }
}
