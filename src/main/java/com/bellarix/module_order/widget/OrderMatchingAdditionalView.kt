/*
 * Hosts a category list (waitingCallCarView) with an optional select-all toggle, a title and an
 * embedded estimate-price bar. A second estimate-price binding can be attached with
 * addBottomLayout. initialize hands the items, default selection and mapper to the list, and keeps
 * the select-all icon matched to the selected count. Price, button and click updates reach both
 * bars through forEachEstimatePriceLayout. addBottomLayout must therefore run first for the extra
 * bar to receive them.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.util.showNormalMessage
import com.bellarix.lib_common_base.model.CategoryItemVO
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutEstimatePriceBinding
import com.bellarix.module_order.databinding.ModuleOrderViewOrderMatchingAdditionalBinding

class OrderMatchingAdditionalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    internal val mBinding: ModuleOrderViewOrderMatchingAdditionalBinding
    /**
     * Called after each select-all tap, once the list has already been updated.
     */
    var onSelectedChangeListener: (() -> Unit)? = null
    private var bottomBinding: ModuleOrderLayoutEstimatePriceBinding? = null

    /**
     * Set true in init and then replaced by the argument to initialize. Only the select-all
     * handler reads it.
     */
    private var atLeast = false

    init {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_view_order_matching_additional,
            this,
            true
        )
        atLeast = true
        mBinding.llSelectAll.setOnClickListener {
            // The new state is the opposite of the icon's current selected flag. The same value is
            // then pushed to every list item.
            var nextSelectedChecked = !mBinding.ivSelectAll.isSelected
            mBinding.ivSelectAll.isSelected = nextSelectedChecked
            setCategoryItemChecked(nextSelectedChecked)
            onSelectedChangeListener?.invoke()
            // When atLeast is set, turning select-all off also shows a reminder message after the
            // list has been changed.
            if (atLeast&&nextSelectedChecked.not()) {
                context.showNormalMessage("请至少勾选一个车型哦～")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    fun setCategoryItemChecked(checked: Boolean) {
        mBinding.waitingCallCarView.setCategoryItemChecked(checked)
    }

    /**
     * Returns the same binding as getEstimatePriceLayoutBinding. Neither one includes the bar
     * attached by addBottomLayout.
     */
    val estimatePriceLayout: ModuleOrderLayoutEstimatePriceBinding
        get() = mBinding.estimatePriceLayout

    fun getEstimatePriceLayoutBinding(): ModuleOrderLayoutEstimatePriceBinding {
        return mBinding.estimatePriceLayout
    }

    /**
     * The whole view is shown only when the list has items. Otherwise it is removed from layout.
     */
    fun canVisible() {
        if (mBinding.waitingCallCarView.hasItems()) {
            setVisible()
        } else {
            setGone()
        }
    }

    /**
     * Only false has an effect, hiding the shadow and setting its limit to 0. Passing true leaves
     * the shadow untouched.
     */
    fun setShadowHidden(visible: Boolean) {
        if (!visible) {
            mBinding.vShadow.setShadowHidden(true)
            mBinding.vShadow.setShadowLimit(0)
        }
    }

    /**
     * 遍历 estimatePriceLayout 与 bottomBinding
     */
    private inline fun forEachEstimatePriceLayout(action: (ModuleOrderLayoutEstimatePriceBinding) -> Unit) {
        // The attached bar, if there is one, is handled first, then the embedded bar. With no
        // bottomBinding, only the embedded bar changes.
        bottomBinding?.run { action.invoke(this) }
        mBinding.estimatePriceLayout.run { action.invoke(this) }
    }

    fun updatePriceEstimate(minFee: Long, maxFee: Long, pricePrefix: String = "预估") {
        forEachEstimatePriceLayout {
            it.pricePrefixView.text = pricePrefix
            // Equal bounds show one price. For example, 1500 and 1500 hide the min view and unit
            // and show 1500 in the max view. Different bounds show both values.
            if (minFee == maxFee) {
                it.minPriceView.setGone()
                it.priceUnitView.setGone()
                it.maxPriceView.setPrice(maxFee)
            } else {
                it.minPriceView.setVisible()
                it.priceUnitView.setVisible()
                it.minPriceView.setPrice(minFee)
                it.maxPriceView.setPrice(maxFee)
            }
        }
    }

    fun updateEstimateButton(
        hasNeedSignProtocol: Boolean = false,
        buttonText: String,
        spannableString: SpannableString? = null
    ) {
        forEachEstimatePriceLayout {
            it.addCategoryButton.text = buttonText
            // The protocol line is shown only when signing is needed and text is supplied. If
            // either is missing, the line is hidden.
            if (hasNeedSignProtocol && spannableString != null) {
                it.agreeProtocolView.setVisible()
                it.agreeProtocolView.text = spannableString
            } else {
                it.agreeProtocolView.setGone()
            }
        }
    }

    fun <T> initialize(
        items: List<T>?,
        defaultSelected: Set<Int>,
        atLeast: Boolean = true,
        multiSelected: Boolean = false,
        selectInfo: (List<T>) -> Unit,
        mapper: (T) -> CategoryItemVO
    ) {
        // Stored before the list is set up, so later select-all taps follow this call's rule.
        this.atLeast = atLeast
        mBinding.waitingCallCarView.initialize(
            items,
            defaultSelected,
            atLeast,
            multiSelected,
            {
                selectInfo.invoke(it)
                // Select-all is marked whenever the selected count equals the item count. With
                // null items it is never marked.
                mBinding.ivSelectAll.isSelected = items?.size == it.size
            },
            mapper
        )
        // Select-all is offered only in multi-select with two or more items. For example, 3 items
        // with 3 default selections start with it marked.
        if ((items?.size ?: 0) > 1 && multiSelected) {
            mBinding.llSelectAll.setVisible()
            mBinding.ivSelectAll.isSelected = items?.size == defaultSelected.size
        } else {
            mBinding.llSelectAll.setGone()
        }
    }

    fun setOnEstimatePriceClickListener(
        confirm: () -> Unit,
        agree: (() -> Unit)? = null
    ) {
        forEachEstimatePriceLayout {
            it.run {
                // Listeners are set on each bar at the time of this call. A bar attached later
                // through addBottomLayout gets none of them.
                addCategoryButton.setClickListener {
                    confirm.invoke()
                }
                agreeProtocolView.setClickListener {
                    // With no agree callback, tapping the protocol line does nothing.
                    agree?.invoke()
                }
            }
        }
    }

    fun updateTipsTitle(title: String) {
        mBinding.tvTitle.text = title
    }

    /**
     * Delegates to the list, with T chosen by the caller.
     */
    fun <T> getSelectedItem(): List<T> = mBinding.waitingCallCarView.getSelectedItem()

    fun getCategoryShowPriceText(index: Int) = mBinding.waitingCallCarView.getShowPriceTextAt(index)

    /**
     * Only stores the binding. Later price, button and listener calls apply to it too.
     */
    fun addBottomLayout(binding: ModuleOrderLayoutEstimatePriceBinding) {
        this.bottomBinding = binding
    }
}
