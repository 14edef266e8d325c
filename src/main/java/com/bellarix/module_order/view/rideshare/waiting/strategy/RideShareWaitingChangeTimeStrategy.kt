/*
 * Lets a passenger change the departure time of a ride-share order from the waiting screen, as
 * long as the bill is not paid. onCreate hides the change arrow for paid orders, observes
 * timePickResult and makes the base-info area open the time picker. timePickPopup builds a
 * TimePickerConfig from the order, the city config and GeneralConfigManager values, then shows a
 * lazily created popup; a confirmed pick is sent to requestChangeTime. Each result that later
 * appears on timePickResult goes to handleTimePickResult, which either shows a warning or reloads
 * the order and confirms success. The view model, binding and activity are fetched from the
 * delegate on every access.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import androidx.lifecycle.LifecycleOwner
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.AppointPopupExpoSource
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.constant.enums.RideShareReverseType
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.showSuccessMessage
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.lib_common_base.model.canChangeTime
import com.bellarix.lib_common_base.model.getOrderSource
import com.bellarix.lib_common_base.model.getPassengerInfoList
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.view.order_confirm.appointPopupClick
import com.bellarix.module_order.view.order_confirm.appointPopupExpo
import com.bellarix.module_order.view.rideshare.DEFAULT_BUSINESS_OPEN_CITY_CONFIG
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackToast
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageClick
import com.bellarix.module_order.widget.showWarnToast
import com.bellarix.pickerview.popup.RideShareTimeConfig
import com.bellarix.pickerview.popup.TimePickerConfig
import com.bellarix.pickerview.popup.TimePickerPopup
import com.bellarix.pickerview.popup.TimePickerResult
import com.bellarix.pickerview.popup.TimeRangeType
import com.bellarix.toast.user.showWarnMessage
import kotlin.text.toIntOrNull
import kotlin.text.toLongOrNull

/**
 * 拼乘等待页面，可修改时间功能策略
 *
 */
class RideShareWaitingChangeTimeStrategy(val delegate: IRideShareWaitingDelegate) : IRideShareWaitingStrategy() {

    /**
     * Read from the delegate on each access, so nothing is cached in this strategy.
     */
    override val mVM: RideShareWaitingVM
        get() = delegate.vm()

    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()

    override val activity: RideShareWaitingActivity
        get() = delegate.activity()

    override val phase: MainPhase
        get() = MainPhase.INIT

    /**
     * Empty; this strategy acts only through onCreate and its click and result handlers.
     */
    override fun handle(vararg data: Any?) {

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Paid state is checked once here to hide the arrow; the click handler checks again
        // because order info can change later.
        val isBillPayed = mVM.orderInfoValue()?.billPayStatus == BillPayStatus.PAY_SUCCESS.value
        if (isBillPayed) {
            hideChangeTimeUI()
        }

        // Bound to owner, so results stop arriving once that lifecycle ends.
        mVM.timePickResult.observe(owner) { result ->
            handleTimePickResult(result)
        }

        mBinding.layoutBaseInfo.setClickListener {
            val model = mVM.orderInfoValue()
            // A paid order, or one where canChangeTime is false, makes the click a no-op with no
            // tracking.
            val isBillPayed = model?.billPayStatus == BillPayStatus.PAY_SUCCESS.value
            if (isBillPayed) {
                return@setClickListener
            }
            if (!model.canChangeTime()) {
                return@setClickListener
            }
            timePickPopup()
            trackWaitPageClick(mVM.orderInfoValue().getPassengerInfoList(), "修改时间", mVM.orderInfoValue().getOrderSource(), mVM.orderInfoValue()?.orderSourcePage)
        }

        // Reading pickerViewPopup here creates the lazy popup during onCreate. Selecting any
        // passenger tab only warns that the count can't be changed; tab value 2 is tracked as
        // "2人".
        pickerViewPopup.setOnTabSelectedListener {
            activity.showWarnMessage("抱歉，暂不支持修改\n人数哦～")
            trackToast(mVM.orderInfoValue().getPassengerInfoList(), "抱歉，暂不支持修改人数哦～",
                ProductType.findByName(mVM.orderInfoValue()?.productType),
                mVM.orderInfoValue()?.orderSourcePage)
            appointPopupClick(AppointPopupExpoSource.WAITING, it.toString() + "人")
        }
    }

    /**
     * 时间选择结果处理
     */
    private fun handleTimePickResult(result: WrapperResult<TimePickerResult>) {
        // A ret of 0 means success; any other value is handled as a failure.
        if (result.ret != 0) {
            // Code 30243 goes through showWarnToast. Every other nonzero code uses showWarnMessage.
            // Both paths record the message and skip the order reload.
            if (result.ret == 30243) {
                showWarnToast(activity, result.msg, false)
            } else {
                activity.showWarnMessage(result.msg)
            }
            trackToast(mVM.orderInfoValue().getPassengerInfoList(), result.msg,
                ProductType.findByName(mVM.orderInfoValue()?.productType),
                mVM.orderInfoValue()?.orderSourcePage)
            return
        }
        // The success message and tracking run only in the reload callback, after
        // getOrderDetail(true) has finished.
        mVM.getOrderDetail(true) { _, _ ->
            activity.showSuccessMessage("修改成功")
            // 埋点
            trackToast(mVM.orderInfoValue().getPassengerInfoList(), "修改成功",
                ProductType.findByName(mVM.orderInfoValue()?.productType),
                mVM.orderInfoValue()?.orderSourcePage)
        }
    }

    /**
     * 隐藏修改时间UI
     */
    fun hideChangeTimeUI() {
        // Only the arrow is hidden; the click guard in onCreate is what keeps the popup from
        // opening.
        mBinding.imageGo.gone()
    }


    private fun timePickerConfig() : TimePickerConfig{
        val config = mVM.businessOpenCityConfig.value ?: DEFAULT_BUSINESS_OPEN_CITY_CONFIG
        // A failed result, or one without data, counts as no previous pick, so the order's own
        // values are used instead.
        val timePickResult = mVM.timePickResult.value?.takeIf { it.ret == 0 && it.data != null }
        // 未选过时间时按订单用车类型判断，否则按上次选择的时间类型判断
        val isOnDemandOrder = if (timePickResult == null) {
            // Example: with no earlier pick and an order whose useCarType maps to CAR_ON_DEMAND,
            // the picker opens in on-demand mode; after an ASAP pick, the last pick decides
            // instead.
            UseCarType.fromTypeName(mVM.orderInfoValue()?.useCarType) == UseCarType.CAR_ON_DEMAND
        } else {
            timePickResult.data?.timeRangeType == TimeRangeType.ASAP
        }
        val minStartTime = Aerial.currentTime()
        // Upper bound is the last picked start time, else the order's reserveStartTime parsed as
        // Long; it is null if neither exists or the text isn't numeric.
        val maxStartTime = timePickResult?.data?.startTime ?: mVM.orderInfoValue()?.reserveStartTime?.toLongOrNull()
        // 是否是离时段订单
        val isLeaveInTimePeriodOrder = RideShareReverseType.fromName(mVM.orderInfoValue()?.reserveType) == RideShareReverseType.LEAVE_IN_TIME_PERIOD
        // 默认选中的时间
        val defaultSelectedTime = GeneralConfigManager.rideSharingDefaultCheckedTime()
        // Same config value as defaultSelectedTime, passed to a second constructor parameter.
        val defaultCheckedTime = GeneralConfigManager.rideSharingDefaultCheckedTime()
        // 最大可预约时间
        val maxReserveTimeGap = GeneralConfigManager.rideSharingMaxReserveTime()
        // 可预约选择的时间间隔
        val minuteGap = GeneralConfigManager.rideSharingTimePeriod()
        // 可创建新订单时间
        val gapTimeMillis = GeneralConfigManager.rideSharingGapTime()
        // The "now" mode is shown only when the flag is exactly 1.
        val isShowTimeModeNow = (config.isShowTimeModeNow == 1)
        // 乘车人数
        val passengerNum = mVM.orderInfoValue()?.passengerNum?.toIntOrNull() ?: 1

        // Arguments are positional, so their order must match the TimePickerConfig constructor;
        // gapTimeMillis is narrowed with toInt.
        return TimePickerConfig(
            minStartTime,
            maxStartTime,
            isShowTimeModeNow,
            isOnDemandOrder,
            isLeaveInTimePeriodOrder,
            defaultSelectedTime,
            defaultCheckedTime,
            maxReserveTimeGap,
            minuteGap,
            gapTimeMillis.toInt(),
            0,
            null,
            passengerNum,
            false,
            true
        )
    }

    /**
     * Built once and reused on every opening, so the tab listener set in onCreate stays attached.
     */
    private val pickerViewPopup by lazy {
        TimePickerPopup(
            activity, "请选择出发时间", "提前预约行程，车主更愿意接单"
        )
    }

    /**
     * 点击弹起时间选择popup
     */
    fun timePickPopup() {
        // The callback may run after the popup is already showing; it passes the current order id,
        // or an empty string if it is missing.
        mVM.requestInProgressRideShareOrderList {
            pickerViewPopup.setRideShareTimeConfig(RideShareTimeConfig(mVM.getInProgressRideShareOrderTimes(mVM.orderInfoValue()?.orderId ?: ""), GeneralConfigManager.rideSharingAllowCreateOrderGapTime()))
        }
        appointPopupExpo(AppointPopupExpoSource.WAITING)
        // The config is rebuilt on each opening, so it reflects the latest successful pick.
        pickerViewPopup.show(timePickerConfig(), mBinding.root) { cancel, result ->
            online("showTimePicker, cancel = $cancel, result = $result")
            // Time is changed only on confirm with a non-null result; the click event is tracked
            // for both cancel and confirm.
            result?.let {
                if (!cancel) {
                    mVM.requestChangeTime(it)
                }
            }
            appointPopupClick(AppointPopupExpoSource.WAITING, if (cancel) "关闭" else "确认")
        }
    }


}
