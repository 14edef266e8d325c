/*
 * RecyclerView adapter that shows one chip per history passenger and passes the tapped position
 * and record to the optional listener. Each chip shows the passenger's name, or the phone number
 * when the name is blank. update swaps in the whole list and rebinds every row.
 */
package com.bellarix.module_order.view.callagent.add

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.lib_common_base.model.CallAgentPassengerHistoryVo
import com.bellarix.module_order.R

/**
 * With a null listener, taps on a chip do nothing.
 */
class PassengerTagAdapter(val listener: ((position: Int, data: CallAgentPassengerHistoryVo) -> Unit)?) : RecyclerView.Adapter<PassengerTagAdapter.ViewHolder>() {

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val btnPassengerTag: TextView = view.findViewById(R.id.btnPassengerTag)
        fun bind(position: Int) {
            with(view) {
                val name = tags[position].passengerName ?: ""
                val phone = tags[position].phoneNo ?: ""
                // Null fields count as empty, so a record with a blank name and phone "123" shows
                // "123", and one with both empty shows an empty chip.
                btnPassengerTag.text = if (name.isBlank()) phone else name
                btnPassengerTag.setOnClickListener {
                    // The record is read at click time using the position captured at bind; this
                    // holds because update rebinds all rows.
                    listener?.invoke(position, tags[position])
                }
            }
        }
    }

    private val tags = mutableListOf<CallAgentPassengerHistoryVo>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_passenger_tag, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = tags.size

    /**
     * Copies data into tags, so later changes to the caller's list don't appear until update is
     * called again.
     */
    fun update(data: MutableList<CallAgentPassengerHistoryVo>) {
        tags.clear()
        tags.addAll(data)
        notifyDataSetChanged()
    }
}
