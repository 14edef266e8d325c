/*
 * Shows one add-on category as a checkable row. initialize copies an AddCategoryPriceInfo into the
 * inflated layout and stores the model and a callback. A tap on the row first passes a 500 ms
 * fast-click filter. The callback is then asked whether the checkbox may flip, and it gets the
 * proposed state plus true to mark a user tap. initialize also calls the same callback once with
 * the current state and false, and ignores its result.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.loadImageByResId
import com.sydavex.util.FastClickHelper
import com.bellarix.lib_common_base.model.AddCategoryPriceInfo
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderItemOrderMatchingAdditionalBinding
import com.bellarix.module_order.widget.multicategory.getDiscountLabelState
import com.bellarix.module_order.widget.multicategory.getRideGoldLabelState

class OrderMatchingAdditionalItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Set by initialize. Its arguments are the model, this row, the checked state and whether the
     * call comes from a user tap. While it is null, taps never change the checkbox.
     */
    private var onItemClick: ((AddCategoryPriceInfo?, View, Boolean, Boolean) -> Boolean)? = null
    private val mBinding: ModuleOrderItemOrderMatchingAdditionalBinding
    private var additionalModel: AddCategoryPriceInfo? = null

    init {

        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_item_order_matching_additional,
            this,
            true
        )

        mBinding.root.setOnClickListener {
            // A tap within 500 ms of the previous one is only recorded for analytics and does
            // nothing else.
            val fastClick = FastClickHelper.getInstance().isFastClick(it, 500L)
            if (fastClick) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnClickListener
            }
            val isChecked = mBinding.checkbox.isChecked
            // The checkbox flips only when the callback returns true. For example, with a checked
            // row, a callback returning false keeps it checked.
            if (onItemClick?.invoke(additionalModel, this, isChecked.not(), true) == true) {
                mBinding.checkbox.isChecked = isChecked.not()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }


    /**
     * onItemClick 返回false就不用改变状态
     */
    fun initialize(
        model: AddCategoryPriceInfo,
        isChecked: Boolean,
        showCheckBox: Boolean,
        onItemClick: (AddCategoryPriceInfo?, View, Boolean, Boolean) -> Boolean
    ) {
        this.onItemClick = onItemClick
        this.additionalModel = model
        mBinding.ivLogo.loadImageByResId(
            model.icon,
            R.drawable.module_order_ic_user_bid
        )
        mBinding.textView8.text = model.title
        if (model.introduce.isNullOrEmpty()) {
            mBinding.textView7.setGone()
        } else {
            mBinding.textView7.setVisible()
            mBinding.textView7.text = model.introduce
        }
        if (model.tagTitle.isNullOrBlank()) {
            mBinding.textView6.setGone()
        } else {
            mBinding.textView6.setVisible()
            mBinding.textView6.text = model.tagTitle
            // A blank color string falls back to the default. Any exception thrown while parsing
            // is caught and gives the same default.
            val invoke = try {
               Color.parseColor(model.tagTitleColor?.ifBlank { "#f67600" })
            } catch (_: Exception) {
                Color.parseColor("#f67600")
            }
            // The tag background is a fresh drawable with 4 dp corners, filled with the parsed or
            // default color.
            mBinding.textView6.background = GradientDrawable().apply {
                setColor(invoke)
                cornerRadius = SizeUtils.dp2px(4f).toFloat()
            }
        }
        mBinding.checkbox.isChecked = isChecked
        mBinding.textView3.text = model.realPayFee?.fen2YuanPrice()
        // 先设置状态再显示
        onItemClick.invoke(additionalModel, this,isChecked, false)
        // The callback runs before this line with the current state and false, so the owner can
        // react before the checkbox becomes visible or gone.
        mBinding.checkbox.visibility = if (showCheckBox) View.VISIBLE else View.GONE

        updateCouponInfo(model)
    }


    /**
     * Each label state decides whether its block is shown. Text is written only into a block that
     * becomes visible, so a hidden block keeps whatever text it had.
     */
    private fun updateCouponInfo(model: AddCategoryPriceInfo) {

        model.getRideGoldLabelState().run {
            if (showLabel) {
                mBinding.textView5.text = text
                mBinding.linearLayoutSecond.setVisible()
            } else {
                mBinding.linearLayoutSecond.setGone()
            }
        }

        model.getDiscountLabelState(false).run {
            if (showLabel) {
                mBinding.textView4.text = text
                // The image in the discount block is hidden every time that block is shown.
                mBinding.imageView.setGone()
                mBinding.linearLayoutFirst.setVisible()
            } else {
                mBinding.linearLayoutFirst.setGone()
            }
        }

    }

    fun getAdditionalModel() = additionalModel
    /**
     * Changes the checkbox without calling onItemClick, so the owner is not told about the change.
     */
    fun setChecked(checked: Boolean) {
        mBinding.checkbox.isChecked = checked
    }
    fun isChecked() = mBinding.checkbox.isChecked
}
