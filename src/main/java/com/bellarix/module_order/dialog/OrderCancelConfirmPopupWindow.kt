/*
 * Builds and shows a popup asking the user to confirm cancelling an order, with its title,
 * subtitle, status image, discount block and add-thank-fee block chosen by the CancelType. show
 * calls showNewStyle to inflate the custom view and build the CommonPopUpWindow, then optionally
 * restyles the positive button, wires the buttons, shows the popup on root and sends one exposure
 * event. Every button tap, including add-thank-fee, sends a click event through
 * sensorCancelPopupClick. Both events take their popup_type label from getPopupType and send
 * nothing when orderInfoModel is null.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.getOrderIdList
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.CancelType
import com.bellarix.module_order.databinding.DialogOrderCancelConfirmPopBinding
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.popwindow.widget.GradientButton

/**
 * Holds no state, so each show call builds and returns a fresh window that the caller may keep to
 * dismiss later.
 */
object OrderCancelConfirmPopupWindow {

    /**
     * @param onCancel 点击取消按钮
     */
    fun show(
        activity: Activity,
        orderInfoModel: OrderInfoModel?,
        cancelType: CancelType,
        over120s: Boolean,
        productTypeList: List<String>,
        onAddThankFee: () -> Unit,
        onCancel: () -> Unit,
        root: View,
        isBlueTheme: Boolean = false,
    ): CommonPopUpWindow {
        // The returned window is built but not yet shown, so button styling and listeners can
        // still be attached before showPopup.
        val window = showNewStyle(
            activity, orderInfoModel, cancelType, over120s, onAddThankFee,
        )
        // Only the blue theme changes anything here, replacing the positive button's background
        // and text colour; the negative and neutral buttons are left alone.
        window.changeBtnStyle { negativeButton, neutralButton, positiveButton ->
            if (isBlueTheme) {
                positiveButton?.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)
                positiveButton?.setTextColor(Color.WHITE)
                (positiveButton as GradientButton).setColor(
                    ResUtil.getColor(R.color.c_FFFFFFFF)
                )
            }
        }
        // Keep waiting only records the click and gives the caller no callback, so the order stays
        // as it is.
        window.setPositiveButton(getBtnConfirmStr(), {
            sensorCancelPopupClick("继续等待", orderInfoModel, over120s, cancelType)
        })
            .setNegativeButton(getBtnCancelStr(cancelType), {
                // The event is sent before onCancel runs, and the module name is the same
                // localized label shown on the button.
                sensorCancelPopupClick(
                    getBtnCancelStr(cancelType), orderInfoModel, over120s, cancelType
                )
                onCancel()
            }).setCancelButtonClick {
                // Closing the popup only records the click; neither caller callback runs.
                sensorCancelPopupClick("关闭", orderInfoModel, over120s, cancelType)
            }.showPopup(root)

        // Sent after showPopup, once per show call, with the product type list that click events
        // do not carry.
        sensorCancelPopupExpo(orderInfoModel, over120s, cancelType, productTypeList)

        return window
    }

    private fun showNewStyle(
        activity: Activity,
        orderInfoModel: OrderInfoModel?,
        cancelType: CancelType,
        over120s: Boolean,
        onAddThankFee: () -> Unit,
    ): CommonPopUpWindow {
        // Declared nullable and mutable so the add-thank-fee listener, created before the window
        // exists, can dismiss it; it is assigned below before the user can tap.
        var popupWindow: CommonPopUpWindow? = null
        val binding: DialogOrderCancelConfirmPopBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.dialog_order_cancel_confirm_pop,
            null, false
        )

        // The status image is hidden only for Over120sAndNoThankFee, which shows the add-thank-fee
        // block in its place.
        binding.ivStatus.setVisibility(visibility {
            cancelType !is CancelType.Over120sAndNoThankFee
        })
        binding.ivStatus.setImageResource(getStatusResId(cancelType))

        // The discount block shows only for Discount; for other types its amount text is set to an
        // empty string.
        binding.groupDiscount.setVisibility(visibility { cancelType is CancelType.Discount })
        binding.tvDiscountAmount.paint.isFakeBoldText = true
        binding.tvDiscountAmount.text = getDiscountAmount(cancelType)

        binding.clAddThankFee.setVisibility(visibility { cancelType is CancelType.Over120sAndNoThankFee })
        binding.tvAddThankFeeTitle.paint.isFakeBoldText = true

        // The top margin is always 20dp, while the bottom margin depends on whether the
        // add-thank-fee block is visible; the params are reassigned so the view picks up the
        // change.
        val clContentLp = binding.clContent.layoutParams as ConstraintLayout.LayoutParams
        clContentLp.setMargins(0, SizeUtils.dp2px(20f), 0, clContentMarginBottom(cancelType))
        binding.clContent.layoutParams = clContentLp

        // Records the tap, lets the caller add the fee, then closes the popup.
        binding.btnAddThankFee.setOnClickListener {
            sensorCancelPopupClick(
                "立即添加", orderInfoModel, over120s, cancelType
            )
            onAddThankFee()
            popupWindow?.dismiss()
        }

        popupWindow = CommonPopUpWindow(
            activity, getTitle(cancelType), getSubTitle(cancelType)
        ).setCustomView(binding.root)
        return popupWindow
    }

    /**
     * 标题
     */
    private fun getTitle(cancelType: CancelType): CharSequence = when (cancelType) {
        is CancelType.NoDiscount -> ResUtil.getString(R.string.i18n_cancel_order_dialog_title_no_discount)
        is CancelType.Discount -> {
            // The localized title is filled with the discount text, then the first occurrence of
            // that text is coloured.
            val title = ResUtil.getString(R.string.i18n_cancel_order_dialog_title_discount)
            val formattedText = String.format(title, cancelType.discount)
            val start = formattedText.indexOf(cancelType.discount)
            SpannableString(formattedText).also {
                // The span end includes one character past the discount. For example, with
                // discount "12" found at index 4, the span runs from 4 to 7 and covers both digits
                // plus the next character.
                it.setSpan(
                    ForegroundColorSpan(ResUtil.getColor(R.color.c_FF00CAE1)),
                    start,
                    start + cancelType.discount.length + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
            }
        }

        is CancelType.Over120sAndNoThankFee -> ResUtil.getString(R.string.i18n_cancel_order_dialog_title_over_120s)
        is CancelType.OrderLock -> ResUtil.getString(R.string.i18n_cancel_order_dialog_title_order_lock)
        is CancelType.Default -> ResUtil.getString(R.string.i18n_wait_for_2_minutes_more)
    }

    /**
     * 副标题
     */
    private fun getSubTitle(cancelType: CancelType): String {
        // Only NoDiscount has a subtitle; every other type passes an empty string.
        return if (cancelType is CancelType.NoDiscount) {
            ResUtil.getString(R.string.i18n_cancel_order_dialog_subtitle_no_discount)
        } else ""
    }

    /**
     * 取消按钮文案
     */
    fun getBtnCancelStr(cancelType: CancelType): String {
        // Only Discount gets its own label; all other types share the plain cancel text.
        return ResUtil.getString(
            when (cancelType) {
                is CancelType.NoDiscount,
                is CancelType.Over120sAndNoThankFee,
                is CancelType.OrderLock,
                is CancelType.Default
                -> R.string.i18n_cancel_order_dialog_btn_cancel

                is CancelType.Discount
                -> R.string.i18n_cancel_order_dialog_quit_discount
            }
        )
    }

    /**
     * 确认按钮文案
     */
    private fun getBtnConfirmStr(): String {
        // One keep-waiting label is used for every cancel type.
        return ResUtil.getString(R.string.i18n_cancel_order_dialog_keep_waiting)
    }

    /**
     * 优惠金额
     */
    private fun getDiscountAmount(cancelType: CancelType): String {
        return if (cancelType is CancelType.Discount) {
            cancelType.discount
        } else ""
    }

    /**
     * 状态图片
     */
    private fun getStatusResId(cancelType: CancelType): Int {
        // NoDiscount and Over120sAndNoThankFee share an image, although the latter hides it in
        // showNewStyle.
        return when (cancelType) {
            is CancelType.NoDiscount -> R.drawable.ic_cancel_order_hunting
            is CancelType.Discount -> R.drawable.ic_cancel_order_discount
            is CancelType.Over120sAndNoThankFee -> R.drawable.ic_cancel_order_hunting
            is CancelType.OrderLock -> R.drawable.ic_cancel_order_lock
            is CancelType.Default -> R.drawable.module_order_car_hunting
        }
    }

    /**
     * 显示添加小费区域时，下边距小一点
     */
    private fun clContentMarginBottom(cancelType: CancelType): Int {
        // For example, Over120sAndNoThankFee gets 32dp below the content and every other type gets
        // 42dp.
        return if (cancelType is CancelType.Over120sAndNoThankFee) {
            SizeUtils.dp2px(32f)
        } else SizeUtils.dp2px(42f)
    }

    private fun visibility(condition: () -> Boolean): Int {
        // GONE rather than INVISIBLE, so hidden blocks take up no layout space.
        return if (condition()) View.VISIBLE else View.GONE
    }

    /**
     * 点击事件
     */
    fun sensorCancelPopupClick(
        moduleName: String,
        orderInfoModel: OrderInfoModel?,
        over120s: Boolean,
        cancelType: CancelType,
    ) {
        // With no order model, nothing is reported.
        if (orderInfoModel != null) {
            // Unlike the exposure event, this carries module_name and leaves out
            // product_type_list; cancel_popup_ab is always 1.
            OrderSensor.Builder()
                .putParams("module_name", moduleName)
                .putParams("order_id_list", getOrderIdList(orderInfoModel))
                .putParams("request_basic_no", orderInfoModel.requestBasicNo ?: "")
                .putParams("popup_type", getPopupType(cancelType))
                .putParams("order_type", orderInfoModel.orderFrom.toString())
                .putParams("is_over_120s", if (over120s) "1" else "0")
                .putParams("cancel_popup_ab", 1)
                .putParams("line_of_business", orderInfoModel.lineOfBusiness)
                .putParams("product_type", ProductType.findByName(orderInfoModel.productType).toString())
                .build("cancel_popup_click")
                .trace()
        }
    }

    /**
     * 曝光事件
     */
    private fun sensorCancelPopupExpo(
        orderInfoModel: OrderInfoModel?,
        over120s: Boolean,
        cancelType: CancelType,
        productTypeList: List<String>,
    ) {
        if (orderInfoModel != null) {
            // The parameters mirror the click event, plus the product type list passed into show.
            OrderSensor.Builder()
                .putParams("order_id_list", getOrderIdList(orderInfoModel))
                .putParams("order_type", orderInfoModel.orderFrom.toString())
                .putParams("request_basic_no", orderInfoModel.requestBasicNo ?: "")
                .putParams("popup_type", getPopupType(cancelType))
                .putParams("is_over_120s", if (over120s) "1" else "0")
                .putParams("cancel_popup_ab", 1)
                .putParams("product_type_list", productTypeList)
                .putParams("line_of_business", orderInfoModel.lineOfBusiness)
                .putParams("product_type", ProductType.findByName(orderInfoModel.productType).toString())
                .build("cancel_popup_expo")
                .trace()
        }
    }

    /**
     * 弹窗场景 无优惠 有优惠 等待时间超120s
     */
    private fun getPopupType(cancelType: CancelType): String {
        // Default reports an empty popup_type, and OrderLock has its own label even though the doc
        // comment lists only three scenes.
        return when (cancelType) {
            is CancelType.NoDiscount -> "无优惠"
            is CancelType.Over120sAndNoThankFee -> "等待时间超过120s"
            is CancelType.OrderLock -> "锁定订单"
            is CancelType.Discount -> "有优惠"
            is CancelType.Default -> ""
        }
    }
}
