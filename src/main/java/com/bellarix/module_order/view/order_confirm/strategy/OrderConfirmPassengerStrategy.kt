/*
 * Handles choosing the passenger on the order-confirm page. passengerClick opens the passenger
 * picker through the router strategy. The picker's result comes back through
 * addPassengerActivityResult, which updates the order button text, the view model and the
 * from-stop strategy. The sibling strategies are looked up through the activity's strategy manager
 * on every access, so they are null whenever activity is null.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.ResUtil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.bellarix.module_order.view.order_confirm.PassengerInfo

/**
 * describe：乘车人策略
 */
class OrderConfirmPassengerStrategy constructor(
    val delegate: IOrderConfirmDelegate
) : IOrderConfirmStrategy() {

    override val mBinding: ActivityOrderConfirmBinding
        get() = delegate.binding()

    override val activity: NewOrderConfirmActivity?
        get() = delegate.activity() as? NewOrderConfirmActivity

    override val mVM: OrderConfirmVM
        get() = delegate.vm()

    override val phase: MainPhase
        get() = MainPhase.INIT

    /**
     * A getter, so the lookup runs again on every use, not just once.
     */
    private val fromStopStrategy get() = activity?.strategyManager?.obtainSpecific(OrderConfirmFromStopStrategy::class.java)

    private val routerStrategy get() = activity?.strategyManager?.obtainSpecific(OrderConfirmRouterStrategy::class.java)

    /**
     * A null passenger or a blank phone is ignored. A blank name falls back to the phone. For
     * example, name "" with phone "5550100" makes the button text from the formatted string with
     * "5550100" and an empty second argument.
     */
    fun updatePassengerInfo(passengerInfo: PassengerInfo?) {
        passengerInfo?.apply {
            // The destructuring depends on PassengerInfo's component order: name, phone,
            // phoneType, coupleId. tagsRemark is read separately.
            val (name, phone, phoneType, coupleId) = passengerInfo
            val tagsRemark = passengerInfo.tagsRemark
            if (phone.isNotBlank()) {
                val passengerText =
                    ResUtil.getStringFormat(R.string.i18n_call_agent_passenger, name.ifBlank { phone }, "")
                mBinding.orderButton.addPassengerText(passengerText)
                mVM.updatePassengerInfo(name, phone, phoneType, coupleId, tagsRemark)
            }
        }
    }

    fun passengerClick() {
        // Passes the view model's current passenger info. The log label depends on whether a
        // passenger is already set.
        routerStrategy?.modifyPassenger(mVM.passengerInfo, 1)
        confirmPageClick(
            if (mVM.hasPassengerInfo()) "乘车人" else "选乘车人",
            orderFrom = OrderFrom.GeneralOrder,
            pageName = SensorPageName.GENERAL
        )
    }

    fun addPassengerActivityResult(resultCode: Int, data: Intent?) {
        // Acts only on RESULT_OK when the "passenger_info" extra casts to PassengerInfo. Otherwise
        // nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra("passenger_info") as? PassengerInfo)?.let {
                // 返回乘车人数据
                updatePassengerInfo(it)
                // This runs even when the phone is blank, because only updatePassengerInfo checks
                // for a blank phone.
                fromStopStrategy?.updatePassengerInfo(it)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun handle(vararg data: Any?) {
    }
}
