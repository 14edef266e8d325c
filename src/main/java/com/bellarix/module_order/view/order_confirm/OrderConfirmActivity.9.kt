package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.amap.api.maps.model.Poi
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.wellaria.zenverex.xlsctx.model.HllRouteListModel
import com.wellaria.zenverex.xlsctx.model.HllRouteTrafficInfo
import com.wellaria.zenverex.xlsctx.model.HllTrafficState
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.OOOO
import com.sydavex.util.OOOo
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OO0o
import com.bellarix.lib_common_base.model.OOoo
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.security.ui.dialog.SecurityCenterDialog
import com.bellarix.sensors.core.XLSensors
import com.bellarix.widget.bubble.IBubbleCallback
import java.util.Observable
import java.util.Observer

class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>() , GrayThemeConfig.IGrayTheme, IOrderConfirmDelegate, Observer{
    private var mSecurityDialog: SecurityCenterDialog? = null
    private var mcPriceCalcModel: MCPriceCalcModel? = null
    private var securityCenterAdapter: SecurityCarouselAdapter? = null

    /**
     * One instance for the activity's lifetime, so onDestroy unsubscribes the same object that
     * receives pushes.
     */
    private val payTimeMqttPushMsg = PayTimeMqttPushMsg()

    override fun binding(): ActivityOrderConfirmBinding = mBinding

    override fun vm(): OrderConfirmVM  = mVM

    override fun activity(): OrderConfirmActivity = this@OrderConfirmActivity

    private fun addPassengerActivityResult(resultCode: Int, data: Intent?) {
        val whence = data?.getIntExtra("whence", 1)
        val info = data?.getSerializableExtra("passenger_info") as? PassengerInfo
        // Applies only on RESULT_OK with a PassengerInfo extra; both this screen and the pick-up
        // confirm view are updated.
        if (resultCode == Activity.RESULT_OK && info != null) {
            updatePassengerInfo(info)
            fromStopConfirm.updatePassengerInfo(info)
        }
    }

    private fun modifyAddressActivityResult(resultCode: Int, data: Intent?) {
        // On RESULT_OK the new origin is paired with the current destination stops serialised to
        // JSON, the confirm view's passenger is reapplied, and that view is dismissed.
        if (resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("key_from_stop")?.let {
                updateFromAndDest(it, GsonUtil.OOOO(mVM.destStops))
            }
            fromStopConfirm.passengerInfo?.let {
                updatePassengerInfo(it)
            }
            fromStopConfirm.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // The map view is forwarded each lifecycle event of this activity: resume, pause, stop and
        // destroy.
        mBinding.mapView.onResume()
        mBinding.carouselView?.startAutoScroll()
        mVM.querySecurityText(5)
    }

    override fun onPause() {
        // Auto-scroll runs only between onResume and onPause.
        mBinding.carouselView?.stopAutoScroll()
        super.onPause()
        DevLog.log("onPause...")
        mBinding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mBinding.mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        DevLog.log("onDestroy...")
        mBinding.mapView.onDestroy()
        // Dismissed only while showing; the reference is cleared just below.
        mSecurityDialog?.takeIf { it.isShowing }?.dismiss()
        orderConfirmCancelDialog.dismiss()
        orderInProgressDialog.dismiss()
        mSecurityDialog = null
        securityCenterAdapter?.clear()
        securityCenterAdapter = null
        LiveEventBus.get("reset_home_map").post(true)
        HllPayManager.closeHalfScreenCashier(this)
        unRegisterHllPayReceiver()
        // Detaches this activity from the shared observable so update() is no longer called on it
        // after destroy.
        CheckCounterObservable.getInstance().deleteObserver(this)
        MqttSingleManager.getInstance().unSubscribePush(payTimeMqttPushMsg)
        dismissForbidCallAgentDialog()
        HllPayManager.recycle()
        fromStopConfirm.release()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Forwards each observable notification together with the current order id.
        HllPayManager.dealObserver(o, arg, mVM.orderId)
    }
    private fun routeUpdateTmc(model: MCPriceCalcModel) {
        // Any exception while updating the route is logged and dropped, so it never reaches the
        // caller.
        try {
            val distanceInfo = model.distanceInfo
            if (distanceInfo != null) {
                // The route is drawn as one segment marked smooth, and nothing is drawn when the
                // model has no distance info.
                val list = arrayListOf(
                    HllRouteTrafficInfo(
                        null,
                        HllTrafficState.SMOOTH
                    )
                )
                onRouteUpdate(list, model)
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    private fun onRouteUpdate(
        routeList: ArrayList<HllRouteTrafficInfo>,
        model: MCPriceCalcModel
    ) {
        fun toPoi(stop: Stop): Poi {
            return Poi(
                stop.name,
                stop.latLonGcj,
                stop.poiId
            )
        }

        // Empty when no price entry passes OO0o() or the first one that does has no boarding
        // message.
        var boardingMsg = model.priceInfoList?.firstOrNull() {
            it.OO0o()
        }?.estimatedBoardingMsg ?: ""
        // The expected time is shown only when there is no boarding message.
        mBinding.mapView.showExpectTime = boardingMsg.isEmpty()
        mBinding.mapView.onRouteUpdate(
            model.distanceInfo?.pathId,
            routeList,
            HllRouteListModel().apply {
                startPoi = mVM.fromStop.value?.let { toPoi(it) }
                endPoi = mVM.destStops?.map {
                    toPoi(it)
                }
                // Missing distance or time falls back to 0.
                distance = model.distanceInfo?.totalDistance?.toFloat() ?: 0f
                allTime = model.distanceInfo?.totalTimeLen?.toLong() ?: 0
            }
        )
    }

    private fun showTipsPop(){
        // Only an exact value of 1 shows the bubble; each showing records one exposure event.
        if (mcPriceCalcModel?.isNoOrderUser() == 1){
            val parentLp = mBinding.tipsBubble.layoutParams as ConstraintLayout.LayoutParams
            // Sets a 78dp bottom margin and resets the other margins to 0.
            parentLp.setMargins(0, 0, 0, SizeUtils.dp2px(78f))
            mBinding.tipsBubble.layoutParams = parentLp

            mBinding.tipsBubble.visibility = View.VISIBLE
                mBinding.tipsBubble.callback = object : IBubbleCallback {
                    override fun onSuffixIconClick(v: View?) {
                        mBinding.tipsBubble.visibility = View.GONE
                        OrderSensor.Builder().putParams(
                            "event_type",
                            "\u70b9\u51fb\u5173\u95ed"
                        ).build("confirm_pay_tips").trace()
                    }
            }
            OrderSensor.Builder().putParams(
                "event_type",
                "\u66dd\u5149"
            ).build("confirm_pay_tips").trace()
        }
    }

    override fun applyGrayTheme() {
        GrayThemeConfig.grayViews(
            mBinding.carouselView,
            mBinding.ivSecurityLogo,
            mBinding.ivFloatingBall,
            mBinding.orderConfirmButton,
            mBinding.slidingPaneLayout,
            mBinding.clSafeAdLocation,
            mBinding.flFloatView
        )
    }
    override fun onBackPressed() {
        // The cancel price is reported after the default back handling, and only when a category
        // is checked.
        super.onBackPressed()
        val checkedMultiCategoryInfo = mBinding.multiCategoryView.getCheckedMultiCategoryInfo()
        checkedMultiCategoryInfo?.let {
            mVM.reportCancelPrice(it.priceInfo.realPayFee?.toInt())
        }
    }

    private fun updatePassengerInfo(passengerInfo: PassengerInfo?) {
        if (null == passengerInfo) return
        val (userId, userName, userPhone, vipCardId) = passengerInfo
        val tagsRemark = passengerInfo.tagsRemark
        // With a blank user name, neither the button nor the view model is updated.
        if (userName.isNotBlank()) {
            // Shows the first field, falling back to the second one when it is blank
            val passenger = ResUtil.getStringFormat(
                R.string.i18n_call_agent_passenger,
                userId.takeIf { it.isNotBlank() } ?: userName,
                ""
            )
            mBinding.orderConfirmButton.updatePassenger(passenger)
            mVM.updatePassengerInfo(userId, userName, userPhone, vipCardId, tagsRemark)
        }
    }

    private fun mindText(model: MCPriceCalcModel?, selectMultiCategoryInfo: MultiCategoryInfo?): CharSequence {
        if (null == model) return ""
        if (model.isNewCompleteOrderUser() == true) {
            val info = selectMultiCategoryInfo?.priceInfo?.couponInfo
            // Only reached for new complete-order users whose selected category has coupon info; a
            // missing price leaves the amount blank instead of skipping the text.
            info?.let {
                val price = it.couponPrice?.OOOO()?.OOOo()
                return "首单立减${price?:""}元"
            }
        }
        val feeItem = selectMultiCategoryInfo?.priceInfo?.OOoo()
        // A present fee item with a null fee counts as 0, so it takes the perceived-pricing text;
        // e.g. fee 99 gives that text, while fee 100 or no fee item gives the title text.
        return if (feeItem != null && (feeItem.fee ?: 0L) < 100) {
            model.getPerceivedTextOfPricing() ?: ""
        } else {
            mBinding.titleView.titleText
        }
    }

    private fun onlineLog(msg : String) {
        XLSensors.logger().OOOO().i("OrderConfirmActivity", msg)
    }

    companion object {}

    enum class PriceCalcStatus {
        SUCCESS,FAIL
    }
    enum class OrderCreateStatus {
        SUCCESS,FAIL
    }
    enum class OrderPrePayStatus {
        SUCCESS,FAIL
    }
}
