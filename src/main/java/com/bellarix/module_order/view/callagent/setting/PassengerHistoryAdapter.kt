/*
 * Shows passenger history rows in a RecyclerView from its own list, which update fills and remove
 * shortens, both rebinding every row. Each row hides its divider when it is last and its name when
 * blank. Its delete icon hands the row's position and item to the listener set through
 * setOnDelListener.
 */
package com.bellarix.module_order.view.callagent.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.lib_common_base.model.CallAgentPassengerVo
import com.bellarix.module_order.R

class PassengerHistoryAdapter : RecyclerView.Adapter<PassengerHistoryAdapter.ViewHolder>() {
    private val dataList = mutableListOf<CallAgentPassengerVo>()
    /**
     * Null until setOnDelListener is called, so delete taps before that do nothing.
     */
    private var del: ((Int, CallAgentPassengerVo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_passenger_history, parent, false)
        return ViewHolder(view);
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setOnDelListener(del: (Int, CallAgentPassengerVo) -> Unit) {
        this.del = del
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list show
     * only after another update.
     */
    fun update(data: List<CallAgentPassengerVo>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        // A position outside 0 until itemCount throws.
        dataList.removeAt(position)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val vDivider = view.findViewById<View>(R.id.vDivider);
        private val tvName = view.findViewById<TextView>(R.id.tvName)
        private val tvPhoneNo = view.findViewById<TextView>(R.id.tvPhoneNo)
        private val ivDel = view.findViewById<View>(R.id.ivDel)

        fun bind(position: Int) {
            // With 3 items only position 2 hides its divider; a full rebind after remove gives the
            // new last row the same treatment.
            vDivider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            tvPhoneNo.text = dataList[position].phoneNo
            tvName.visibility = if (dataList[position].passengerName.isNullOrBlank()) View.GONE else View.VISIBLE
            tvName.text = dataList[position].passengerName
            ivDel.setOnClickListener {
                // Uses the position captured at bind time, which is why list changes must rebind
                // all rows.
                del?.invoke(position, dataList[position])
            }
        }
    }
}
