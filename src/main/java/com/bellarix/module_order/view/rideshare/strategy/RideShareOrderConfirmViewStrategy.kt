/*
 * Drives the loading, priced and failed panels of the ride-share order confirmation screen. It
 * reads its binding, activity and view model through the delegate on every access instead of
 * holding them. onCreate sets the top bar's margin, starts the loading state once the ad container
 * is laid out, makes the refresh button rerun whichever step last failed, and observes two ad
 * models. showPriceCalcFail records the failure kind that the refresh button reads later.
 * showTimePicker stores the chosen reserve time in the view model and may open the toll-fee split
 * dialog before calling back.
 */
package com.bellarix.module_order.view.rideshare.strategy

import android.graphics.Typeface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ellenia.wp.aerial.Aerial
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.enums.AppointPopupExpoSource
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.OOO0
import com.sydavex.base.extendkt.OOOO
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.ui.view.listener.XlClickListener
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.dialog.RideShareTollFeePayTypePopWindow
import com.bellarix.module_order.view.order_confirm.OOOO
import com.bellarix.module_order.view.rideshare.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.RideShareOrderConfirmVM
import com.bellarix.module_order.widget.FloatingBallAdsHandle
import com.bellarix.pickerview.popup.TimePickerConfig
import com.bellarix.pickerview.popup.TimePickerPopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RideShareOrderConfirmViewStrategy(val delegate: IRideShareOrderConfirmDelegate) :
    IRideShareOrderConfirmStrategy() {
    // 1: retry the auth check, 2: retry the price calculation
    private var failType = 1
    /**
     * Built on first access. onDestroy calls dismiss on it, which builds it even if it was never
     * shown.
     */
    private val pickerViewPopup by lazy {
        TimePickerPopup(
            activity,
            "请选择出发时间",
            "提前预约行程，车主更愿意接单"
        )
    }
    private val tollChoosePopWindow by lazy {
        RideShareTollFeePayTypePopWindow(
            activity,
            "请选择高速费平摊方式",
            "行程可能经过收费路段"
        )
    }
    private var forbidCallAgentDialog: AlertDialog? = null

    override val mBinding: ActivityRideShareOrderConfirmBinding
        get() = delegate.binding()

    override val activity: RideShareOrderConfirmActivity
        get() = delegate.activity()

    override val mVM: RideShareOrderConfirmVM
        get() = delegate.vm()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The top margin is the status bar height plus 16, so a 24 px status bar gives 40.
        // setMargins takes raw pixels.
        val params = mBinding.topBar.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(9, ImmersionBar.getStatusBarHeight(activity) + 16, 0, 0)
        mBinding.topBar.layoutParams = params
        val view = mBinding.clSafeAdLocation
        // If the ad container is already laid out with no pending layout, loading starts at once.
        // Otherwise a one-shot listener waits for the next layout pass and removes itself first,
        // so later re-layouts do not restart loading.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            startLoadingAni()
        } else {
            view.addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    startLoadingAni()
                }
            })
        }
        mBinding.refreshButton.setOnClickListener(object :XlClickListener(){
            override fun viewClick(v: View?) {
                // failType is whatever showPriceCalcFail last set. After type 3 neither branch
                // matches, so only the log call runs.
                when(failType){
                    1-> {
                        startLoadingAni()
                        activity.authCheck()
                    }
                    2->{
                        startLoadingAni()
                        activity.priceCalculation("refresh priceCall")
                    }
                }
                online("priceCalculation 点击刷新按钮重新计价")

            }
        })

        // Null emissions are ignored. Both observers are bound to owner's lifecycle.
        mVM.floatingBallAdsListModel.observe(owner){
            it?.let {  model->
                FloatingBallAdsHandle.OOOO(model,mBinding.ivFloatingBall,null,"","",RideShareOrderConfirmActivity::class.simpleName, OrderFrom.RideShareOrder.type.toString())
            }
        }
        mVM.rideShareCategoryAdsModel.observe(owner){
            it?.let { model ->
                mBinding.rideShareCategoryAds.updateBackground(model)
            }
        }
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * Starts the animation and passes all four panels to OOO0. showPriceCalcSuccess and
     * showPriceCalcFail later stop it and pass a different subset to OOOO.
     */
    fun startLoadingAni(){
        mBinding.loadingAnimation.start()
        OOO0(mBinding.priceLayout)
        OOO0(mBinding.failLayout)
        OOO0(mBinding.errorLayout)
        OOO0(mBinding.bottomLayout)
    }

    fun stopLoadingAni(){
        mBinding.loadingAnimation.stop()
    }

    fun showPriceCalcSuccess() {
        mBinding.loadingAnimation.stop()
        OOOO(mBinding.priceLayout)
        OOO0(mBinding.failLayout)
        OOO0(mBinding.errorLayout)
        OOOO(mBinding.bottomLayout)

    }

    /**
     * Types 1 and 2 show the same failLayout and differ only in which retry the refresh button
     * runs. Type 3 shows errorLayout with msg. Any other type only updates failType and leaves the
     * panels and animation as they were.
     */
    fun showPriceCalcFail(type: Int = 1, msg: String = "") {
        failType = type
        when (type) {
            1, 2 -> {
                mBinding.loadingAnimation.stop()
                OOO0(mBinding.priceLayout)
                OOOO(mBinding.failLayout)
                OOO0(mBinding.errorLayout)
                OOO0(mBinding.bottomLayout)
            }
            3 -> {
                mBinding.loadingAnimation.stop()
                OOO0(mBinding.priceLayout)
                OOO0(mBinding.failLayout)
                OOOO(mBinding.errorLayout)
                mBinding.errorText.text = msg
                OOO0(mBinding.bottomLayout)
            }
        }
    }

    fun showTimePicker(source: AppointPopupExpoSource, callback: (Boolean) -> Unit) {
        pickerViewPopup.show(timePickerConfig(), mBinding.root) { onDismiss, timeResult ->
            if (onDismiss && mVM.reserveTimeResult == null && !mVM.hasPricingSucceeded) {
                activity.lifecycleScope.launch {
                    delay(500)
                    activity.finish()
                }
            } else if (!onDismiss && timeResult != null) {
                mVM.reserveTimeResult = timeResult
                if (isSupportTollFee() && mVM.tollPayType == null) {
                    showTollFeePayTypeChooseDialog(callback)

                } else {
                    callback.invoke(false)
                }
            }
            // Reports the outcome after both branches, including a dismiss that did not lead to
            // finish.
            OOOO(OrderFrom.RideShareOrder.type.toString(), source, if (onDismiss) "关闭" else "确认")
        }
        OOOO(OrderFrom.RideShareOrder.type.toString(), source)
    }

    private fun timePickerConfig(): TimePickerConfig {
        val minTime = Aerial.currentTime()
        // The earlier choice becomes maxTime only when it is not in the past. With now at 1000, a
        // stored 1500 gives 1500 and a stored 800 gives null. With no stored time, 0 is used, so
        // maxTime is null.
        val maxTime =
            if (minTime > (mVM.reserveTimeResult?.time ?: 0L)) null else mVM.reserveTimeResult?.time
        return TimePickerConfig(
            Aerial.currentTime(),
            maxTime,
            mVM.reserveTimeResult?.timeRangeChecked ?: true,
            GeneralConfigManager.rideSharingDefaultCheckedTime(),
            GeneralConfigManager.rideSharingMinReserveTime(),
            GeneralConfigManager.rideSharingMaxReserveTime(),
            GeneralConfigManager.rideSharingTimePeriod(),
            GeneralConfigManager.rideSharingGapTime().toInt(),
            misansTypeface = getMisansTypeface()
        )
    }
    /**
     * A failed font lookup yields null instead of throwing.
     */
    private fun getMisansTypeface(): Typeface? = try {
        ResourcesCompat.getFont(delegate.activity(), R.font.misans_bold)
    } catch (e: Exception) {
        null
    }
    private fun isSupportTollFee(): Boolean {
        var cityInfoModel: CityInfoModel? = null
        // Takes the first open city whose cityId equals the departure stop's cityId parsed to Int.
        // return@loop leaves the forEach at that match. A missing stop or a non-numeric id parses
        // to null, which matches no city with a non-null id, so the result is false.
        run loop@{
            LocalCommonRepository.getRideShareCityOpenList().forEach {
                if (mVM.fromStop.value?.cityId?.toIntOrNull() == it.cityId) {
                    cityInfoModel = it
                    return@loop
                }
            }
        }
        return cityInfoModel?.isSupportTollFee() ?: false
    }

    private fun showTollFeePayTypeChooseDialog(callback: (Boolean) -> Unit) {
        tollChoosePopWindow.show(mBinding.root) { onDismiss, payType ->
            mVM.tollPayType = payType
            callback.invoke(false)
            OOOO(OrderFrom.RideShareOrder.type.toString(), payType?.desc ?: return@show)
        }

        // Reports that the dialog was shown. The selection is reported separately, in the listener
        // above.
        OOOO(OrderFrom.RideShareOrder.type.toString())
    }

    /**
     * Stops the animation and closes both pop-ups so neither outlives the screen.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        stopLoadingAni()
        pickerViewPopup.dismiss()
        tollChoosePopWindow.dismiss()
    }

    override fun handle(vararg data: Any?) {
    }
}
