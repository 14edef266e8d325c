/*
 * Shows a full-window bottom-sheet dialog that asks the user to confirm cancelling an order, with
 * content chosen by the CancelType it was built with. onCreate inflates the layout, stretches the
 * window, fills the views, wires the clicks and then sends an exposure event. The `when` helpers
 * each map cancelType to a title, icon, button text or tracking label. Each click handler sends a
 * tracking event, may call the optional listener, and dismisses the dialog.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.ResUtil
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.CancelType
import com.bellarix.module_order.databinding.DialogOrderCancelConfirmBinding

@Deprecated("使用[OrderCancelConfirmPopupWindow]替换")
class OrderCancelConfirmDialog(
    context: Context, val orderUuid: String?, val cancelType: CancelType, val over120s: Boolean
) : BaseGrayThemeBottomSheetDialog(context,R.style.OrderCacleDialogTheme) {

    /**
     * Assigned in onCreate, so any access before onCreate runs throws because the property is
     * lateinit.
     */
    private lateinit var mBinding: DialogOrderCancelConfirmBinding

    /**
     * Stays null until setClickListener is called; the handlers use safe calls, so clicks without
     * a listener still track and dismiss.
     */
    private var listener: OnClickListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_order_cancel_confirm, null, false)
        setContentView(mBinding.root)

        // MATCH_PARENT in both directions makes the inflated layout fill the window instead of
        // wrapping its content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        initView()

        initListener()

        // Runs once per onCreate, after the views are filled, and sends the same order_uuid,
        // popup_type and is_over_120s values that click events use.
        sensorCancelPopupExpo()
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // Visibility rules: OO0o shows only for Default, Oo00 only for NoDiscount, OOoo for every
        // type but Default, and OO00 for every type but Over120sAndNoThankFee.
        mBinding.OO0o.visibilityCond { cancelType is CancelType.Default }
        mBinding.O0OO.paint.setFakeBoldText(true)
        mBinding.O0OO.text = getTitle()

        mBinding.Oo00.visibilityCond { cancelType is CancelType.NoDiscount }
        mBinding.OOoo.visibilityCond { cancelType !is CancelType.Default }
        mBinding.OO00.visibilityCond { cancelType !is CancelType.Over120sAndNoThankFee }
        mBinding.OO00.setImageResource(getStatusResId())

        mBinding.OOo0.visibilityCond { cancelType is CancelType.Discount }
        mBinding.Ooo0.paint.setFakeBoldText(true)
        mBinding.Ooo0.text = getDiscountAmount()

        mBinding.OOoO.visibilityCond { cancelType is CancelType.Over120sAndNoThankFee }
        mBinding.Oooo.paint.setFakeBoldText(true)
        (mBinding.OOOo.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(SizeUtils.dp2px(16f), btnCancelMarginTop(), 0, SizeUtils.dp2px(16f))
        }.also {
            mBinding.OOOo.layoutParams = it
        }

        mBinding.OOOo.text = getBtnCancelStr()  //取消订单按钮
        mBinding.OOO0.text = getBtnConfirmStr() //继续等待按钮
    }

    //设置View是否展示
    private inline fun View.visibilityCond(crossinline cond: () -> Boolean) {
        visibility = if (cond()) View.VISIBLE else View.GONE
    }

    private fun getStatusResId(): Int {
        // There is no else branch, so this expression compiles only because these five cases cover
        // CancelType; adding a subtype forces an update to each such `when` here.
        return when (cancelType) {
            is CancelType.NoDiscount -> R.drawable.ic_cancel_order_hunting
            is CancelType.Discount -> R.drawable.ic_cancel_order_discount
            is CancelType.Over120sAndNoThankFee -> R.drawable.ic_cancel_order_hunting
            is CancelType.OrderLock -> R.drawable.ic_cancel_order_lock
            is CancelType.Default -> R.drawable.module_order_car_hunting
        }
    }

    private fun getTitle(): CharSequence {
        return when (cancelType) {
            is CancelType.NoDiscount -> ResUtil.getString(R.string.i18n_cancel_order_dialog_title_no_discount)

            is CancelType.Discount -> {
                //优惠标题 富文本
                var discountTitle = String.format(
                    ResUtil.getString(R.string.i18n_cancel_order_dialog_title_discount), cancelType.discount
                )
                // The red span starts at the first occurrence of the discount text and runs for
                // its length plus one character. For example, discount "8.5" found at index 3
                // gives a span over indexes 3 to 6.
                val start = discountTitle.indexOf(cancelType.discount)
                SpannableString(discountTitle).apply {
                    setSpan(
                        ForegroundColorSpan(ResUtil.getColor(R.color.c_FFFF4553)),
                        start,
                        start + cancelType.discount.length + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }

            is CancelType.Over120sAndNoThankFee -> ResUtil.getString(R.string.i18n_cancel_order_dialog_title_over_120s)

            is CancelType.OrderLock -> ResUtil.getString(R.string.i18n_cancel_order_dialog_title_order_lock)

            is CancelType.Default -> ResUtil.getString(R.string.i18n_wait_for_2_minutes_more)
        }
    }

    private fun getBtnCancelStr(): String {
        // Only Discount gets a different label; every other type shows the same cancel string.
        return when (cancelType) {
            is CancelType.NoDiscount -> ResUtil.getString(R.string.i18n_cancel_order_dialog_btn_cancel)

            is CancelType.Over120sAndNoThankFee -> ResUtil.getString(R.string.i18n_cancel_order_dialog_btn_cancel)

            is CancelType.OrderLock -> ResUtil.getString(R.string.i18n_cancel_order_dialog_btn_cancel)

            is CancelType.Discount -> ResUtil.getString(R.string.i18n_cancel_order_dialog_quit_discount)

            is CancelType.Default -> ResUtil.getString(R.string.i18n_cancel_order_dialog_btn_cancel)
        }
    }

    private fun getBtnConfirmStr(): String {
        return ResUtil.getString(R.string.i18n_cancel_order_dialog_keep_waiting)
    }

    private fun getDiscountAmount(): String {
        return if (cancelType is CancelType.Discount) cancelType.discount else ""
    }

    private fun btnCancelMarginTop(): Int {
        return if (cancelType is CancelType.Over120sAndNoThankFee) {
            SizeUtils.dp2px(32f)
        } else {
            SizeUtils.dp2px(52f)
        }
    }

    private fun initListener() {
        mBinding.OOOo.setOnClickListener {
            // The tracked module name is the cancel button's displayed text, so it differs between
            // Discount and the other types.
            sensorCancelPopupClick { getBtnCancelStr() }
            listener?.onCancelOrder()
            dismiss()
        }

        mBinding.OOO0.setOnClickListener {
            // A fixed literal, independent of the app's locale, unlike the cancel click's module
            // name.
            sensorCancelPopupClick { "继续等待" }
            dismiss()
        }

        mBinding.OOOO.setOnClickListener {
            sensorCancelPopupClick { "立即添加" }
            listener?.onAddNow()
            dismiss()
        }

        mBinding.OO0O.setOnClickListener {
            sensorCancelPopupClick { "关闭" }
            dismiss()
        }
    }


    //取消弹窗点击的埋点
    private fun sensorCancelPopupClick(moduleName: () -> String) {
        // The moduleName lambda is invoked once while the event is built. A null orderUuid is sent
        // as the text "null" by Kotlin's nullable toString. is_over_120s comes from the
        // constructor flag, not from cancelType.
        OrderSensor.Builder()
            .putParams("module_name", moduleName.invoke())
            .putParams("order_uuid", orderUuid.toString())
            .putParams("popup_type", getPopupType())
            .putParams("is_over_120s", if (over120s) "1" else "0").build("cancel_popup_click").trace()
    }

    //取消订单弹窗出现的埋点
    private fun sensorCancelPopupExpo() {
        OrderSensor.Builder()
            .putParams("order_uuid", orderUuid.toString())
            .putParams("popup_type", getPopupType())
            .putParams("is_over_120s", if (over120s) "1" else "0").build("cancel_popup_expo").trace()
    }

    private fun getPopupType(): String {
        // Default maps to an empty popup_type, so its events carry no type label.
        return when (cancelType) {
            is CancelType.NoDiscount -> "无优惠"
            is CancelType.Over120sAndNoThankFee -> "等待时间超过120s"
            is CancelType.OrderLock -> "锁定订单"
            is CancelType.Discount -> "有优惠"
            is CancelType.Default -> ""
        }
    }


    /**
     * Keeps a single listener, and a later call replaces the earlier one.
     */
    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * onCancelOrder is called by the OOOo click and onAddNow by the OOOO click; the dialog
     * dismisses itself right after either call.
     */
    interface OnClickListener {
        fun onCancelOrder()
        fun onAddNow()
    }

}
