/*
 * A vertical list of selectable category rows. initialize inflates one row per item into
 * binding.rootLayout and maps each item to a CategoryItemVO. Each row's CategoryItemHolder fills
 * its views and keeps its checked state. Clicks update that state and report the checked items
 * through selectInfo. categoryItems and atLeast are shared by every method, so the others return
 * empty or default results until initialize has run with a non-null list.
 */
package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.sydavex.base.util.loadImageByResId
import com.bellarix.lib_common_base.model.CategoryItemVO
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderItemRideShareWaitingCategoryBinding
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareWaitingCallCarV2Binding
import android.widget.LinearLayout

class WaitingCallCarV2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ModuleOrderLayoutRideShareWaitingCallCarV2Binding

    /**
     * Holds one holder per row, in the order of the list given to initialize. Indexes in
     * defaultSelected and getShowPriceTextAt refer to these positions.
     */
    private val categoryItems = mutableListOf<CategoryItemHolder>()
    /**
     * Kept from the last initialize call so that setCategoryItemChecked applies the same rule.
     */
    private var atLeast = true

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                                          R.layout.module_order_layout_ride_share_waiting_call_car_v2,
                                          this,
                                          true)
    }

    fun <T> initialize(items: List<T>?,
                       defaultSelected: Set<Int>,
                       atLeast: Boolean = true,
                       multiSelected: Boolean = false,
                       selectInfo: (List<T>) -> Unit,
                       mapper: (T) -> CategoryItemVO) {
        // A null list returns early and leaves any earlier rows and state untouched.
        if (items == null) {
            return
        }
        // Clearing both the views and the holders keeps them in step, so repeated calls don't
        // stack rows.
        binding.rootLayout.removeAllViews()
        categoryItems.clear()
        this.atLeast = atLeast

        // With a single item the checkbox is hidden, but clicks still toggle its state.
        val showCheckBox = items.size > 1
        items.forEach { data ->
            val vo = mapper(data)
            val itemBinding = ModuleOrderItemRideShareWaitingCategoryBinding.inflate(LayoutInflater.from(
                    context),
                                                                                     binding.rootLayout,
                                                                                     true)
            val item = CategoryItemHolder(itemBinding, vo, data, showCheckBox)
            categoryItems.add(item)
            itemBinding.root.setOnClickListener {
                // With atLeast set, the only checked item can't be unchecked
                if (!atLeast || categoryItems.any { it.isChecked && it != item } || !item.isChecked) {
                    // In single-select mode, clicking a row that is already checked keeps it
                    // checked and reports the selection again.
                    if (!multiSelected) {
                        categoryItems.forEach { it.isChecked = false }
                        item.isChecked = true
                    } else {
                        item.isChecked = !item.isChecked
                    }
                    // The reported list is rebuilt on every click from the checked rows, in row
                    // order.
                    selectInfo(categoryItems.filter { it.isChecked }.mapNotNull { it.data as? T })
                }
            }
        }
        // Out-of-range indexes are ignored. Several defaults can all be checked even in
        // single-select mode, and selectInfo is not called for defaults.
        categoryItems.forEachIndexed { index, categoryItem ->
            if (defaultSelected.contains(index)) {
                categoryItems.getOrNull(index)?.let {
                    it.isChecked = true
                }
            }
        }
        // When atLeast is true and no defaults are given, the first row is checked. A set holding
        // only out-of-range indexes leaves every row unchecked.
        if (atLeast && defaultSelected.isEmpty()) {
            categoryItems.firstOrNull()?.let {
                it.isChecked = true
            }
        }
    }

    /**
     * Unchecking with atLeast true leaves only the first row checked. Neither branch calls
     * selectInfo.
     */
    fun setCategoryItemChecked(checked: Boolean) {
        categoryItems.forEach {
            it.isChecked = checked
        }
        if (checked.not()) {
            if (atLeast) {
                categoryItems.firstOrNull()?.let {
                    it.isChecked = true
                }
            }
        }
    }

    /**
     * Returns the data of the checked rows in row order. T is erased, so the cast is not checked
     * against T at runtime.
     */
    fun <T> getSelectedItem(): List<T> {
        val list = mutableListOf<T>()
        categoryItems.forEach {
            if (it.isChecked) {
                (it.data as? T)?.let { it1 -> list.add(it1) }
            }
        }
        return list
    }

    fun hasItems() = categoryItems.isNotEmpty()
    /**
     * Returns true when there are no rows.
     */
    fun isAllSelected() = categoryItems.all { it.isChecked }

    /**
     * An index outside the rows gives an empty string.
     */
    fun getShowPriceTextAt(index: Int) = categoryItems.getOrNull(index)?.showPriceText() ?: ""

    private class CategoryItemHolder(private val binding: ModuleOrderItemRideShareWaitingCategoryBinding,
                                     private val item: CategoryItemVO,
                                     val data: Any?,
                                     showCheckbox: Boolean = true) {

        /**
         * The setter keeps the checkbox's selected state and the row background in step with the
         * flag. A resource id of 0 removes the background.
         */
        var isChecked: Boolean = false
            set(value) {
                field = value
                binding.checkboxView.isSelected = value
                binding.rootLayout.setBackgroundResource(if (value) R.drawable.shape_bg_multi_category_checked else 0)
            }

        init {
            binding.ivCategoryIcon.loadImageByResId(item.iconUrl, R.drawable.module_order_ic_user_bid)
            binding.categoryNameView.text = item.name

            // The tag is hidden for blank titles, including whitespace-only ones, while the
            // subtitle check below only rejects null or empty text.
            if (item.tagTitle.isNullOrBlank().not()) {
                binding.categoryTagView.visible()
                binding.categoryTagView.text = item.tagTitle
                val drawable = GradientDrawable()
                // A null or unparseable color leaves the drawable unfilled, but the tag is still
                // shown with its 4dp rounded corners.
                runCatching {
                    item.tagTitleColor?.let { Color.parseColor(it) }
                }.getOrNull()?.let {
                    drawable.setColor(it)
                }
                drawable.cornerRadius = SizeUtils.dp2px(4f).toFloat()
                binding.categoryTagView.background = drawable
            } else {
                binding.categoryTagView.gone()
            }

            if (item.subtitle.isNullOrEmpty().not()) {
                binding.categorySubtitleView.text = item.subtitle
                binding.categorySubtitleView.visible()
            } else {
                binding.categorySubtitleView.gone()
            }

            binding.needLabelView.text = item.priceLabel
            binding.priceView.setPrice(item.priceFen)

            // Any non-null text shows the tag, even an empty string.
            if (item.discountTagText != null) {
                binding.discountTagView.text = item.discountTagText
                binding.discountTagView.visible()
            } else binding.discountTagView.gone()

            if (item.rideGoldText != null) {
                binding.rideGoldAmountView.text = item.rideGoldText
                binding.rideGoldTagLayout.visible()
            } else binding.rideGoldTagLayout.gone()

            if (!showCheckbox) {
                binding.checkboxView.gone()
            }
        }

        fun showPriceText() = binding.priceView.getDisplayPrice()

    }
}
