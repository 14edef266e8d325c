package com.bellarix.module_order.widget

import android.content.DialogInterface
import android.graphics.Color
import androidx.appcompat.widget.LinearLayoutCompat
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.XLBaseSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.ui.dialog.UserLoadingDialog
import com.sydavex.util.DevLog
import com.sydavex.util.PhoneUtil
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.widget.GradientButton
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isRideShareOrder
import com.bellarix.lib_common_base.model.isCompanyOrder
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.dialog.OrderEvaluateDialog
import com.bellarix.sensors.core.XLSensors
import com.bellarix.toast.user.showLong
import org.json.JSONObject

class XlOrderFinishLayoutNew : LinearLayoutCompat {

    private val TAG = "XlOrderFinishLayoutNew"

    var orderInfo: OrderInfoModel? = null

    /**
     * 标签
     */
    private var ratingTagsModel: RatingTagsModel? = null

    private var expandPushUserModel: ExpandPushUserModel? = null

    /**
     * 评价弹窗
     */
    lateinit var orderEvaluateDialog: OrderEvaluateDialog
    private var loading: UserLoadingDialog? = null
    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null

    /**
     * 临时保存请求标签前用户的评价
     */
    private var tmpRatingIndex = -1





    /**
     * 评价
     */
    private fun setRating(index: Int) {
        // Tags not loaded yet: the chosen rating is kept in tmpRatingIndex and a loading dialog is
        // shown instead of opening the evaluation dialog without tags.
        if (ratingTagsModel == null) {
            XLSensors.logger().Online().e(TAG, "ratingTagsModel 空对象")
            tmpRatingIndex = index
            loading?.show()
            return
        }
        if (loading?.isShowing == true) {
            loading?.dismiss()
        }
        // -1 means no rating is waiting; it is cleared once the dialog opens with tags.
        tmpRatingIndex = -1
        orderEvaluateDialog.ratingTagsModel = ratingTagsModel
        orderEvaluateDialog.expandPushUserModel = expandPushUserModel
        orderEvaluateDialog.currentRating = index
        orderEvaluateDialog.show(orderDetailBinding?.root)
    }

    /**
     * 拨打电话确认弹窗
     * @param number 电话号码
     * @param value 弹窗内容
     * @param isShouldFinsh 弹窗标题，为空时使用默认标题
     * @param btn 确认按钮文案
     * @param isContactService true 为联系客服，false 为联系司机
     */
    private fun createDialog(
        number: String,
        value: String,
        isShouldFinsh: String = "",
        btn: String = ResUtil.getString(R.string.i18n_immediately_call),
        isContactService: Boolean
    ) {
        context?.let {
            val builder = SydaVexAlertDialogBuilder(it)
            // A blank title, including the default "", falls back to the fixed title.
            if (isShouldFinsh.isNotBlank()) {
                builder.setTitle(isShouldFinsh)
                builder.setMessage(value)
            } else {
                builder.setTitle("温馨提示")
                builder.setMessage(value)
            }
            // Not cancelable, so only the two buttons close it, and each of them logs a click
            // event first.
            builder.setCancelable(false)
            val dialog = builder.setNegativeButton("取消") { _, _ ->
                if (isContactService) sensorService("取消", "联系客服弹窗") else sensorService(
                    "取消",
                    "联系司机弹窗"
                )
            }
                .setPositiveButton(btn) { _, _ ->
                    sensorService(btn, if (isContactService) "联系客服弹窗" else "联系司机弹窗")
                    // With no orderInfo, neither check applies and the number is dialed directly.
                    orderInfo?.let {
                        // An order that is not completed and has showDriverPhone 0 goes through
                        // contact() and never dials the given number.
                        if (OrderStatus.COMPLETED.value != it.orderStatus && it.showDriverPhone == 0) {
                            contact()
                            return@setPositiveButton
                        }
                        // A completed order with callPhoneType 2 also goes through contact()
                        // instead of dialing.
                        if (OrderStatus.COMPLETED.value == it.orderStatus && it.callPhoneType == 2) {
                            contact()
                            return@setPositiveButton
                        }
                    }
                    val result = PhoneUtil.callPhone(number)
                    // callPhone still runs for an empty number, but the no-SIM toast appears only
                    // when a non-empty number fails to dial.
                    if (number.isNotEmpty()) {
                        if (!result) {
                            showLong(R.string.lib_common_no_sim)
                        }
                    }
                }.show()

            // 企业订单：修改确认按钮样式
            if (orderInfo != null && isCompanyOrder(orderInfo!!)) {
                val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                // getButton may return null, so the styling is skipped rather than failing.
                if (button != null) {
                    button.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                    button.setTextColor(Color.WHITE)
                    // setColor is applied only when the button is a GradientButton.
                    val gradientButton = button as? GradientButton
                    gradientButton?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                }
            }
        }
    }

    /**
     * 联系客服/司机
     */
    private fun sensorService(content: String, orderName: String) {
        val jsonObject = JSONObject()
        jsonObject.put("popup_name", orderName)
        jsonObject.put("module_name", content)
        // org.json drops a key whose value is null, so a missing order or city leaves that field
        // out of the event.
        jsonObject.put("order_uuid", orderInfo?.orderId)
        jsonObject.put("order_status", orderInfo?.orderStatus)
        jsonObject.put("city_id", LocalCommonRepository.getSelectedCity()?.cityId)
        jsonObject.put("platform_type", "XL_ANDROID")
        DevLog.log("XLSensor>>", "contact_popup_click $jsonObject")
        XLBaseSensor().track("contact_popup_click", jsonObject)
    }

    fun sensor(eventName: String?, pageName: String = "", moduleName: String = "") {
        // A null event name tracks nothing.
        if (eventName != null) {
            OrderSensor.Builder()
                .putParams("order_uuid", orderInfo?.orderUuid)
                .putParams("page_name", pageName)
                .putParams("module_name", moduleName)
                .putParams("order_type", orderInfo?.orderFrom)
                .putParams("product_type", orderInfo?.productTypeText)
                .build(eventName)
                .trace()
        }
    }

    fun sensorDriverBlockDialog(eventName: String?, pageSource: String = "", blockReason: String = "") {
        if (eventName != null) {
            OrderSensor.Builder()
                .putParams("order_uuid", orderInfo?.orderUuid)
                .putParams("page_source", pageSource)
                .putParams("block_reason", blockReason)
                .putParams("order_type", orderInfo?.orderFrom)
                .putParams("product_type", orderInfo?.productTypeText)
                .build(eventName)
                .trace()
        }
    }
     /**
     * ************************* 拼单订单取消补充 start
     */
    private fun isRideShareOrderCancelStatus(orderInfo: OrderInfoModel): Boolean {
        return isRideShareOrder(orderInfo) && isShouldCancel(orderInfo.orderStatus)
    }

     /**
     * ************************* 拼单订单取消补充 end
     */

    private fun tryParseColor(colorStr: String): Int? {
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            null
        }
    }

    interface ViewHeightChange {
        fun onHeightChanged(height: Int)
    }
}
