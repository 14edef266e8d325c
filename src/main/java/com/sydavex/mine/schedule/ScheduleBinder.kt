/*
 * Binds order rows in a RecyclerView list, showing category, tags, a status colour, start and end
 * addresses, a waypoint summary and proxy-call passenger details, and runs a multi-select edit
 * mode. Selection state lives in selectList, unSelectList and isAllSelect. allSelect,
 * addAllSelect, clean and each row's checkbox listener all update that state and report it through
 * selectStatusCallBack as the all-selected flag plus the selected count. Only orders whose
 * orderStatus is 2, 3, 4, 5, 11 or 17 can be selected. Each row's reorder widget forwards its
 * choice through oneMoreCallback together with that row's item.
 */
package com.sydavex.mine.schedule

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.constant.enums.OrderAgainPage
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.foundation.ui.view.adapter.ClickBinder
import com.sydavex.foundation.ui.view.listener.LongClick
import com.sydavex.foundation.ui.view.listener.SingleClick
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ScheduleItemBinding
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.model.hasPassingAddrInfo
import com.bellarix.llandroidutilcode.util.SizeUtils

class ScheduleBinder(
    single: SingleClick<OrderItemVO>,
    long: LongClick<OrderItemVO>
) : ClickBinder<OrderItemVO, ScheduleBinder.ScheduleListHolder>(single, long) {

    /**
     * Receives the reorder type picked in a row's reorder widget along with that row's order.
     */
    var oneMoreCallback: ((OrderAgainType, OrderItemVO) -> Unit)? = null
    /**
     * Called with the all-selected flag and the current size of selectList after every selection
     * change.
     */
    var selectStatusCallBack: ((Boolean, Int) -> Unit)? = null

    private val dp4 = SizeUtils.dp2px(4F)
    private val dp1 = SizeUtils.dp2px(1F)

    var selectList = mutableListOf<OrderItemVO>()
    /**
     * Items the user unticked by hand; a bound row whose item is in this list is shown unticked
     * even when isAllSelect is true.
     */
    var unSelectList = mutableListOf<OrderItemVO>()

    var isAllSelect: Boolean = false

    /**
     * Only controls checkbox visibility during binding, so rows change only when they are rebound.
     */
    var isEditMode = false

    /**
     * Clears both lists. When turning selection on, it fills selectList with every selectable item
     * now in the adapter, then redraws the whole list. For example, 10 loaded rows with 6
     * selectable give a callback of (true, 6).
     */
    fun allSelect(allSelect: Boolean) {
        selectList.clear()
        unSelectList.clear()
        if (allSelect) {
            val selectList = getDatas().filter { it.orderStatus in listOf(2, 3, 4, 5, 11, 17) }
            this.selectList.addAll(selectList)
        }
        isAllSelect = allSelect
        selectStatusCallBack?.invoke(allSelect, selectList.size)
        adapter.notifyDataSetChanged()
    }

    /**
     * Selectable items appended while all-select is on are counted as selected right away.
     */
    fun addAllSelect(list: List<OrderItemVO>) {
        if (isAllSelect) {
            selectList.addAll(list.filter { it.orderStatus in listOf(2, 3, 4, 5, 11, 17) })
        }
    }

    /**
     * Unlike allSelect, this does not notify the adapter, so rows show the cleared state only when
     * they are next bound.
     */
    fun clean() {
        isAllSelect = false
        selectList.clear()
        unSelectList.clear()
        selectStatusCallBack?.invoke(false, selectList.size)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ScheduleListHolder {
        return ScheduleListHolder(ScheduleItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder2(holder: ScheduleListHolder, item: OrderItemVO) {
        val binding = holder.binding

        binding.ivIcon.setImageResource(
            if (item.categoryIconType == 2) {
                R.drawable.module_mine_rs_car_type_icon
            } else {
                R.drawable.module_mine_car_type_icon
            }
        )
        // Falls back to the line-of-business name and the product type name, joined by a
        // full-width bar, when categoryText is null or empty.
        binding.tvCount.text = item.categoryText?.takeIf { it.isNotEmpty() } ?: run { item.lineOfBusinessName + "｜" + item.productTypeName }

        if (item.tagList.isNullOrEmpty()) {
            binding.layoutContent.setGone()
        } else {
            binding.layoutContent.setVisible()
            // Holders are recycled, so the tags of the previously bound item must be removed
            // before the new ones are added.
            binding.layoutContent.removeAllViews()
            item.tagList?.forEach {
                val rightTag = TextView(binding.layoutContent.context).apply {
                    text = it
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    setTextColor(ActivityCompat.getColor(binding.layoutContent.context, R.color.black_65_percent))
                    setPadding(dp4, dp1, dp4, dp1)
                    background = ActivityCompat.getDrawable(binding.layoutContent.context, R.drawable.module_base_shape_dai_jiao_tag)
                }
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.marginEnd = dp4
                layoutParams.rightMargin = dp4
                binding.layoutContent.addView(rightTag, layoutParams)
            }
        }

        binding.tvLabel.text = item.orderDisplayStatus
        // Colours are chosen by exact display text; any status not listed here is grey.
        when (item.orderDisplayStatus) {
            "已完成" -> binding.tvLabel.setTextColor(ResUtil.getColor(R.color.c_FF999999))
            "进行中" -> binding.tvLabel.setTextColor(ResUtil.getColor(R.color.color_00CAE1))
            "待支付" -> binding.tvLabel.setTextColor(ResUtil.getColor(R.color.color_FF4553))
            "已取消" -> binding.tvLabel.setTextColor(ResUtil.getColor(R.color.c_FF999999))
            else -> binding.tvLabel.setTextColor(ResUtil.getColor(R.color.c_FF999999))
        }
        binding.tvStatus.text = "时间：${item.orderTimeText}"
        binding.tvTime.text = "起点：${item.addressDetails?.firstOrNull()?.name}"
        binding.tvTitle.text = "终点：${item.addressDetails?.lastOrNull()?.name}"

        if (item.hasPassingAddrInfo()) {
            binding.tvPrice.setVisible()
            // The summary shows the waypoint count and at most the first two names. For example,
            // waypoints A, B and C give "经3地：A、B".
            val etcAddress = item.passingAddrInfo?.getOrNull(1)?.name?.let { addressName ->
                "、${addressName}"
            }.orEmpty()
            binding.tvPrice.text = "经${item.passingAddrInfo?.size}地：${item.passingAddrInfo?.firstOrNull()?.name}${etcAddress}"
        } else {
            binding.tvPrice.setGone()
        }

        binding.tvRoute.visibility = if (item.isCallAgentOrder()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The passenger text is set even when the row is hidden.
        binding.tvRoute.text = String.format(ResUtil.getString(R.string.i18n_call_agent_passenger), "${item.passengerPhoneNo} ", item.passengerName)

        editOrder(binding, item)

        orderAgain(binding, item)
    }

    private fun editOrder(binding: ScheduleItemBinding, item: OrderItemVO) {
        binding.checkBox.isEnabled = item.orderStatus in listOf(2, 3, 4, 5, 11, 17)
        if (isEditMode) {
            binding.checkBox.visibility = View.VISIBLE
        } else {
            binding.checkBox.visibility = View.GONE
        }
        if (binding.checkBox.isEnabled) {
            // Enabled boxes follow the selection state; disabled boxes are always unticked.
            binding.checkBox.isChecked = (isAllSelect or selectList.contains(item)) && !unSelectList.contains(item)
        } else {
            binding.checkBox.isChecked = false
        }
        // A CheckBox has already toggled when its click listener runs, so isChecked holds the new
        // state.
        binding.checkBox.setOnClickListener {
            if (binding.checkBox.isChecked) {
                if (!selectList.contains(item)) {
                    selectList.add(item)
                }
                val selectableList = getDatas().filter { it.orderStatus in listOf(2, 3, 4, 5, 11, 17) }
                // All-select switches on once the counts match. For example, with 4 selectable
                // rows, ticking the fourth sets isAllSelect, but no other rows are refreshed.
                if (selectList.size == selectableList.size) {
                    isAllSelect = true
                }
                unSelectList.remove(item)
            } else {
                // Unticking any row ends all-select and records the item so that later binds keep
                // it unticked.
                isAllSelect = false
                unSelectList.add(item)
                selectList.remove(item)
            }
            selectStatusCallBack?.invoke(isAllSelect, selectList.size)
        }
    }

    private fun orderAgain(binding: ScheduleItemBinding, item: OrderItemVO) {
        with(binding.oneMoreOrderView) {
            // The widget is set up again on every bind, and its callback is replaced so that it
            // captures the item now bound.
            initialize(OrderAgainPage.OrderList, null, item)
            setCallback {
                oneMoreCallback?.invoke(it, item)
            }
        }
    }

    fun getDatas(): List<OrderItemVO> {
        // Only OrderItemVO entries are kept, so any other item types in the adapter are left out
        // of selection counts.
        return adapter.items.filterIsInstance<OrderItemVO>()
    }

    inner class ScheduleListHolder(val binding: ScheduleItemBinding) : RecyclerView.ViewHolder(binding.root)
}
