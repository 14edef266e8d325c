/*
 * Shows CenterItemModel texts in a RecyclerView as one inflated title row per item and reports
 * taps to a single registered listener. Callers replace the whole list through setData, which
 * redraws every row. bind reads the adapter's current list by position, so rows show the list most
 * recently passed in.
 */
package com.bellarix.popwindow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.popwindow.R

class CenterItemAdapter : RecyclerView.Adapter<CenterItemAdapter.ViewHolder>() {
    private var datas: List<CenterItemModel> = emptyList()
    private var itemListner: ItemClickLisener? = null

    fun setItemListener(itemListner: ItemClickLisener) {
        this.itemListner = itemListner
    }

    /**
     * Keeps the caller's list reference rather than a copy and refreshes all rows; an empty list
     * yields zero rows.
     */
    fun setData(newDatas: List<CenterItemModel>) {
        this.datas = newDatas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_center_adapter, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    interface ItemClickLisener {
        fun itemClick(index: Int, content: CharSequence?)
    }
    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        var titleView: AppCompatTextView? = null

        init {
            titleView = view.findViewById(R.id.title)
        }

        fun bind(position: Int) {
            titleView?.apply {
                text = datas[position]?.content
                // On a tap, the listener gets the bound position and the content found at that
                // position in the current list; if no listener is set, nothing happens.
                setOnClickListener {
                    itemListner?.itemClick(position, datas[position]?.content)
                }
            }
        }
    }
}
