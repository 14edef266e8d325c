/*
 * Shows rule items in a list and tracks one selected row by index. Tapping a row stores its
 * position and redraws every row with notifyDataSetChanged. The rebinding of the selected row is
 * what fires selectChange with its index and item. The nested CenterLayoutManager changes smooth
 * scrolling so the target item ends centred in the list, not just brought into view.
 */
package com.bellarix.module_order.view.company_order.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.lib_common_base.model.EpRuleListModelItem
import com.bellarix.module_order.R

/**
 * EP-车企计费器，选择规则列表
 */
class OrderRulesAdapter(
    private val epRuleList: ArrayList<EpRuleListModelItem>,
    val selectChange: ((Int, EpRuleListModelItem) -> Unit)? = null
) :
    RecyclerView.Adapter<OrderRulesAdapter.RulesVH>(){

    /**
     * Index of the highlighted row. Any value at or past the list size falls back to 0, so with 3
     * items setting 5 selects row 0. Negative values are stored as given.
     */
    var selectIndex = 0
    set(value) {
        field = if (value >= epRuleList.size) 0 else value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  OrderRulesAdapter.RulesVH {
        return  RulesVH(
            LayoutInflater.from(parent.context).inflate(R.layout.module_order_ep_rules_list_item,parent,false)
        )
    }

    override fun getItemCount(): Int {
        return epRuleList.size
    }

    override fun onBindViewHolder(holder: OrderRulesAdapter.RulesVH, position: Int) {
        val item = epRuleList[position]
        // selectChange runs here, not in the click handler. It therefore runs each time the
        // selected row is bound, including the first layout and any rebind after scrolling.
        if (position == selectIndex) {
            selectChange?.invoke(selectIndex, item)
            holder.vSelect.setBackgroundResource(R.drawable.module_order_ep_list_select_bg)
            holder.tvText.paint.isFakeBoldText = true//加粗（FakeBoldText粗体模拟）
        } else {
            holder.vSelect.setBackgroundResource(0)
            holder.tvText.paint.isFakeBoldText = false
        }
        holder.tvText.text = item.ruleNameApp
        // The listener captures the bound position. Because notifyDataSetChanged rebinds every
        // row, each listener is set again with its current position.
        holder.itemView.setOnClickListener {
            selectIndex = position
            //切换后回调
            notifyDataSetChanged()
        }
    }

    inner class  RulesVH(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvText:TextView= itemView.findViewById(R.id.tvText)
        val vSelect:View= itemView.findViewById(R.id.vSelect)
    }

    /**
     * 居中LayoutManager
     */
    class CenterLayoutManager(
        context: Context?,
        orientation: Int,
        reverseLayout: Boolean
    ) :
        LinearLayoutManager(context, orientation, reverseLayout) {
        override fun smoothScrollToPosition(
            recyclerView: RecyclerView,
            state: RecyclerView.State,
            position: Int
        ) {
            // Every smoothScrollToPosition request through this layout manager uses the centring
            // scroller.
            val smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        private class CenterSmoothScroller(context: Context?) :
            LinearSmoothScroller(context) {
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                val has = (boxEnd - boxStart)
                val wight = (viewEnd - viewStart)
                // Returns the shift that puts the view's centre on the box's centre. With box
                // 0..1000 and view 100..300 it gives 500 - 200 = 300, so the view moves 300 px and
                // its centre lands at 500. snapPreference is ignored.
                return (boxStart + has / 2) - (viewStart + wight / 2)
            }
        }
    }

}
