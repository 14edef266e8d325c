/*
 * Shows blacklist entries in a RecyclerView, one row per CallAgentBlacklistVo with its toPhoneNo.
 * update replaces the whole list and redraws every row. The delete icon in a row hands that row's
 * position and entry to the listener set by setOnDelListener. The adapter never removes items
 * itself, so its list changes only through update.
 */
package com.bellarix.module_order.view.callagent.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.lib_common_base.model.CallAgentBlacklistVo
import com.bellarix.module_order.R

class CallAgentBlackListAdapter: RecyclerView.Adapter<CallAgentBlackListAdapter.ViewHolder>() {

    /**
     * The adapter keeps its own list, so later changes to a list passed to update do not show
     * until update is called again.
     */
    private val dataList = mutableListOf<CallAgentBlacklistVo>()
    private var del: ((Int, CallAgentBlacklistVo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dai_jiao_black_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setOnDelListener(del: ((Int, CallAgentBlacklistVo) -> Unit)) {
        this.del = del
    }

    /**
     * notifyDataSetChanged rebinds every row, so the divider logic in bind is worked out again
     * against the new size.
     */
    fun update(data: List<CallAgentBlacklistVo>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val vDivider: View = view.findViewById(R.id.vDivider)
        private val tvPhoneNo: TextView = view.findViewById(R.id.tvPhoneNo)
        private val ivDel: View = view.findViewById(R.id.ivDel)

        fun bind(position: Int) {
            // The last row hides its divider: with 3 entries, position 2 is GONE and positions 0
            // and 1 are VISIBLE.
            vDivider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            tvPhoneNo.text = dataList[position].toPhoneNo
            // The listener is set again on every bind, so a recycled view reports the position and
            // entry it was last bound to.
            ivDel.setOnClickListener {
                ArgusHookContractOwner.hookOnClickView(it)
                del?.invoke(position, dataList[position])
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
