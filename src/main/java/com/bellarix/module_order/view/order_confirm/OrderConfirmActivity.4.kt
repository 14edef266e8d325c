package com.bellarix.module_order.view.order_confirm

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.datacollection.DataCollectionSensorWrapper
import com.sydavex.base.lockscreen.LockScreenGlobalManager
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.PassengerSensor
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.OOoo
import com.bellarix.lib_common_base.model.OoO0
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.new_order_detail.strategys.Navi2StartPoiStrategy
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitDriverNum
import com.bellarix.module_order.view.orderDetail.userwait.UserWaitTimer
import com.bellarix.module_order.widget.XlWaitAnimationLayout
import com.bellarix.module_order.widget.multicategory.OOO0
import com.bellarix.module_order.widget.multicategory.OOoO
import com.bellarix.module_order.widget.multicategory.OOoo
import com.bellarix.sensors.core.XLSensors
import java.util.Observer

class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(),
    GrayThemeConfig.IGrayTheme, IOrderConfirmDelegate, Observer {

    private var mcPriceCalcModel: MCPriceCalcModel? = null
    private var payTime: Long = 0

    companion object

    fun blueText(srcString: String, tag: String): SpannableString {
        val mSpanString = SpannableString(srcString)
        // Only the first match of tag is coloured. For "pay 5 now" with tag "5", characters 4 to 5
        // are coloured. If tag is missing, the text is returned without colour.
        val start: Int = srcString.indexOf(tag)
        if (start >= 0) {
            mSpanString.setSpan(
                ForegroundColorSpan(Color.parseColor("#00CAE1")),
                start, start + tag.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return mSpanString
    }


    private var forbidCallAgentDialog: AlertDialog? = null


    /**
     * 支付成功
     */
    fun handlePaySuccess() {
        // Clear the stored waiting-screen state before order detail opens, so its counters and
        // lock flags start fresh for this order.
        initWaitAnimation()
        Navi2StartPoiStrategy.OOOO(mVM.orderId, mVM.fromStop.value)
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        val realPayFee = mBinding.O0Oo.getRealPayFee()

        mVM.reportPay(realPayFee)
        sensorpaysuccess()

        XLSensors.logger().OOOo().e("hllpay", "success")
        LockScreenGlobalManager.updateOrderInfo(mVM.orderId, "0", "100", "")

        XlRouterProxy.newInstance("sydavex://order/orderDetail")
            .put("orderUuid", mVM.orderId)
            .put("needFeeDetail", 1)
            .put("startAddr", mVM.fromStop.value?.name.toString())
            .put("endAddr", GsonUtil.OOOO(mVM.destStops?.map { it.name }))
            .put("realPayFee", realPayFee)
            .put("discount", info?.priceInfo?.OOoo()?.fee?.toInt() ?: 0)
            .put("currTime", Aerial.OOOO())
            .put("payTime", payTime)
            .put("isUserBid", info?.userBidChecked ?: false)// 是否是用户定价
            .navigation()

        // Close the confirm page only after the order detail route is launched, so Back from order
        // detail does not return here.
        finish()
    }

    /**
     * 支付取消, 取消订单
     */
    fun handlePayCancel() {
        val realPayFee = mBinding.O0Oo.getRealPayFee()
        DataCollectionSensorWrapper.reportCancelPay(realPayFee, mVM.orderId)

        // Show the loading state before the cancel request so the user cannot act on the page
        // while it runs.
        mVM.callCarLoading.value = true
        mVM.orderCancel()

        XLSensors.logger().OOOo().e("hllpay", "hllpaykit result: cancel")
        XLSensors.logger().OOOo().e("priceCalculation", "支付失败返回重新")
    }

    /**
     * 获取订单信息
     */
    fun getOrderBaseInfo() {
        // Any status other than the two below counts as paid, unknown values included. A failed
        // status query is handled as a pay cancel, not as success.
        mVM.getOrderBaseInfo({ orderStatus ->
            when (orderStatus) {
                OrderDetailRepository.OrderStatus.ORDER_NOPAY.value -> {
                    // 支付取消
                    handlePayCancel()
                }

                // An unpaid order the server already cancelled is not cancelled again. Only the
                // price estimate is refreshed.
                OrderDetailRepository.OrderStatus.UNPAID_CANCELED.value -> {
                    // 订单被取消，重新预估价格
                    priceCalculation("order pay canceled: order status is 17")
                }

                else -> {
                    // 支付成功
                    handlePaySuccess()
                }
            }
        }, { _ ->
            handlePayCancel()
        })
    }
    /**
     * errorCode defaults to an empty string when the caller has no code.
     */
    private fun sensorOrderCancel(status: Int, errorCode: String = "") {
        OrderSensor.Builder()
            .putParams("error_code", errorCode)
            .putParams("is_success", status)
            .build("cancel_order_request_status")
            .trace()
    }

    fun sensorPayFail(errorCode: Int){
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        OrderSensor.Builder()
            .putParams("order_uuid", mVM.orderId)
            .putParams("error_code", errorCode)
            .putParams("is_via", if (mVM.destStops?.size?:0 >= 2) 1 else 2)
            .putParams("order_sub_type", OOoO(info))
            .putParams("order_from", OOoo(info))
            .build("order_pay_failed")
            .trace()
    }

    private fun sensorPayRequestStatus(isSuccess: Int, errorCode: String = ""){
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        OrderSensor.Builder()
            .putParams("is_success", isSuccess)
            .putParams("pay_type", "前置支付")
            .putParams("error_code", errorCode)
            .putParams("is_via", if (mVM.destStops?.size?:0 >= 2) 1 else 2)
            .putParams("order_sub_type", OOoO(info))
            .putParams("order_from", OOoo(info))
            .build("pay_request_status")
            .trace()
    }



    private fun sensorCreateOrderFail(ret: Int){
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        OrderSensor.Builder()
            .putParams("error_code", ret)
            .putParams("is_via", if (mVM.destStops?.size?:0 >= 2) 1 else 2)
            .putParams("order_sub_type", OOoO(info))
            .putParams("order_from", OOoo(info))
            .build("order_create_failed")
            .trace()
    }

    private fun sensorEvaluateFail(errorCode: Int){
        OrderSensor.Builder()
            .putParams("error_code", errorCode)
            .build("evaluate_failed")
            .trace()
    }

    private fun initWaitAnimation() {

        UserWaitDriverNum.OOOO()
        XlWaitAnimationLayout.OOOo()
        XlNewKv.putCommon("senSorWaitExpo", true)
        XlNewKv.putCommon("editOrderStatusTime", 0L)
        UserWaitTimer.OOOO()
        XlNewKv.putCommon("lockStatusSuccess", false)
        XlNewKv.putCommon("lockStatusFail",false)
    }


    /**
     * 展示禁止代叫的弹框
     */
    fun showForbidCallAgentDialog() {

        val message = ResUtil.getStringFormat(
            R.string.i18n_call_agent_forbid_call_agent,
            mVM.passengerInfo.phone
        )

        forbidCallAgentDialog = SydaVexAlertDialogBuilder(this)
            .setXSwitch(true)
            .setTitle(ResUtil.getString(R.string.i18n_call_agent_order_create_fail))
            .setMessage(message ?: "")
            .setCancelable(false)
            .setPositiveButton(ResUtil.getString(R.string.i18n_im_i_know)) { _, _ ->
                PassengerSensor.passengerClick("估价页") {
                    null
                }
                dismissForbidCallAgentDialog()
            }
            .show()
    }

    private fun dismissForbidCallAgentDialog() {
        // Call dismiss only on a dialog that is still showing. The field is cleared either way, so
        // a later show starts with a new dialog.
        forbidCallAgentDialog?.let {
            if (it.isShowing) {
                it
            } else {
                null
            }
        }?.let {
            it.dismiss()
        }
        forbidCallAgentDialog = null
    }

    /**
     * 点击下单前判断
     */
    private fun beforeConfirmOrder() {
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        info?.let {
            if (it.userBidChecked) {
                // When user pricing is checked but no price is entered and OOO0 fails, ask for a
                // price instead of ordering. createOrderIng is reset so a later tap can try again.
                if (it.userBidPrice == null && !OOO0(it)) {

                    mBinding.O0Oo.showUserBidDialog(it)
                    mVM.createOrderIng = false
                    return
                }
            }

            fromStopConfirm.beforeConfirmOrder {
                confirmOrder()
            }
        }
    }

    private fun confirmOrder() {
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        info?.let {
            if (it.userBidChecked) {
                // The same check runs again because confirmOrder is entered from the
                // fromStopConfirm callback, after the earlier check has already passed.
                if (it.userBidPrice == null && !OOO0(it)) {
                    mBinding.O0Oo.showUserBidDialog(info)

                    mVM.createOrderIng = false
                    return
                }
            }
            // The loading state and createOrderIng are set before the request and stay set for its
            // whole duration.
            mVM.callCarLoading.value = true
            mVM.createOrderIng = true

            mVM.orderCreate(
                this,
                mBinding.Oo00.getMyLocation(),
                it,
                mindText(mcPriceCalcModel, info),
                it.priceInfo.OoO0()
            )
        }


    }


    /**
     * 调用试算接口做预估价
     */
    fun priceCalculation(tag: String) {
        val couponList = mBinding.O0Oo.getCouponList()
        onlineLog("priceCalculation couponList = $couponList")
        mVM.priceCalculation(couponList, tag)
    }


    /**
     * Sent from handlePaySuccess, after reportPay and before the order detail route opens.
     */
    fun sensorpaysuccess(){
        val info = mBinding.O0Oo.getCheckedMultiCategoryInfo()
        OrderSensor.Builder()
            .putParams("order_uuid",  mVM.orderId)
            .putParams("is_via", if (mVM.destStops?.size?:0 >= 2) 1 else 2)
            .putParams("order_sub_type", OOoO(info))
            .putParams("order_from", OOoo(info))
            .build("order_pay_success")
            .trace()
    }
}
