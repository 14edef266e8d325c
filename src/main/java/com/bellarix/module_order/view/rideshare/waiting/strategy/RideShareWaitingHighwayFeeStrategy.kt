/*
 * Shows or hides the highway-fee card on the ride-share waiting page and lets the user change who
 * pays tolls. onCreate fills the card's titles from GeneralConfigManager and, each time
 * businessOpenCityConfig emits, wires the card's button to log exposure and open a lazily built
 * pay-type pop window. The pop window's listener sends a change request through the view model,
 * and the changeTollFeeUndertake result updates displayHighwayFeeView. onOrderInfoUpdate reads
 * that flag and the order's tollUndertakeWay to set the visibility of the card and divider2;
 * handle does nothing.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.RideShareTollPayType
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.getOrderTagList
import com.bellarix.lib_common_base.model.getOrderTypeName
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.dialog.RideShareTollFeePayTypePopWindow
import com.bellarix.module_order.view.order_confirm.highwayFeePopupClick
import com.bellarix.module_order.view.order_confirm.highwayFeePopupExpo
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageClick
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageExpo

class RideShareWaitingHighwayFeeStrategy(val delegate: IRideShareWaitingDelegate) :
    IRideShareWaitingStrategy() {
    override val mVM: RideShareWaitingVM
        get() = delegate.vm()
    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()
    override val activity: RideShareWaitingActivity
        get() = delegate.activity()

    override val phase: MainPhase
        get() = MainPhase.INIT

    /**
     * Starts true and is recomputed on every successful change result; onOrderInfoUpdate shows the
     * card only while it is true.
     */
    private var displayHighwayFeeView = true

    /**
     * Built on first use, which is the first button click, so the activity already exists when the
     * window is created.
     */
    private val tollChoosePopWindow: RideShareTollFeePayTypePopWindow by lazy {
        val tollFeeChooseWindow = RideShareTollFeePayTypePopWindow(
            activity,
            "请选择高速费承担方式",
            "行程可能经过收费路段"
        )

        // The same body runs for the close button and for confirm; isCloseBtn only changes the
        // label sent to highwayFeePopupClick.
        tollFeeChooseWindow.setOnClickListener { isCloseBtn, chosenOption ->
            online("showTollFeePayTypeChooseDialog - chosenOption=$chosenOption")
            // The chosen mode string is compared with the order's tollUndertakeWay in string form.
            // A different mode triggers a request whose result arrives through
            // changeTollFeeUndertake. An equal mode skips the request and shows the success toast
            // directly.
            if (chosenOption?.mode != delegate.vm().orderInfoValue()?.tollUndertakeWay.toString()) {
                mVM.requestChangeTollFeeUndertake(
                    mVM.orderInfoValue()?.orderUuid,
                    chosenOption?.mode
                )
            } else {
                showSuccessMessage(delegate.activity(), "修改成功")
            }
            trackWaitPageClick(
                getOrderTagList(mVM.orderInfoValue()),
                "修改高速费",
                getOrderTypeName(mVM.orderInfoValue()),
                mVM.orderInfoValue()?.orderSourcePage
            )
            highwayFeePopupClick(
                chosenOption?.title ?: RideShareTollPayType.PAY_ALL.desc,
                mVM.orderInfoValue()?.orderId,
                "顺风车等待应答页",
                if (isCloseBtn) "关闭按钮" else "确认"
            )
        }
        tollFeeChooseWindow
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mBinding.highWayFeeView.initialize(
            GeneralConfigManager.rideShareWaitingHighwayTitle(),
            GeneralConfigManager.rideShareWaitingHighwaySubTitle()
        )

        mVM.businessOpenCityConfig.observe(owner) {
            // The listener is replaced on each config emission, so a click always uses the latest
            // emitted config, `it`.
            mBinding.highWayFeeView.setOnBtnClickListener {
                highwayFeePopupExpo(
                    mVM.orderInfoValue()?.orderId,
                    "顺风车等待应答页"
                )
                trackWaitPageExpo(
                    orderUuids = mVM.orderInfoValue()?.let { getOrderTagList(it) },
                    waitPageSubtitle = mBinding.tvSubtitle.text.toString(),
                    productType = mVM.orderInfoValue()?.let { getOrderTypeName(it) },
                    orderSourcePage = mVM.orderInfoValue()?.orderSourcePage,
                    moduleName = mBinding.highWayFeeView.getBtnText(),
                    waitPageTitle = mBinding.tvTitle.text.toString(),
                    highwayFeeModify = "高速费修改",
                )
                tollChoosePopWindow.showWithConfig(
                    mBinding.root,
                    it?.tollFeeOptionContent?.filter { option ->
                        option.mode in listOf(
                            RideShareTollPayType.PAY_ALL.type.toString(),
                            RideShareTollPayType.PAY_PARTIAL.type.toString()
                        )
                    }
                )
            }
        }

        mVM.changeTollFeeUndertake.observe(owner) {
            // A nonzero ret means the change failed; the server's msg is shown and the flag keeps
            // its value.
            if (it.ret != 0) {
                showWarnMessage(delegate.activity(), it.msg)
            } else {
                showSuccessMessage(activity, "修改成功")
                // For example, data equal to PAY_ALL.type makes the flag false and hides the card
                // at once. Any other value makes it true, but the card only reappears on the next
                // onOrderInfoUpdate.
                displayHighwayFeeView = it.data != RideShareTollPayType.PAY_ALL.type
                if (!displayHighwayFeeView) {
                    hideHighWayFeeUI()
                }
            }
        }
    }

    override fun onOrderInfoUpdate(orderInfo: OrderInfoModel) {
        super.onOrderInfoUpdate(orderInfo)
        val model = mBinding.highWayFeeView
        // A null tollUndertakeWay hides the card whatever the flag says.
        orderInfo.tollUndertakeWay?.let {
            if (displayHighwayFeeView) {
                model.setVisible()
                mBinding.divider2.setVisible()
            } else {
                hideHighWayFeeUI()
            }
        } ?: hideHighWayFeeUI()
    }

    private fun hideHighWayFeeUI() {
        mBinding.highWayFeeView.setGone()
        mBinding.divider2.setGone()
    }

    override fun handle(vararg data: Any?) {
    }

}
