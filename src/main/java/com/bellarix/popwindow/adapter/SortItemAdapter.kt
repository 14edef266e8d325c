/*
 * Binds SortItemModel texts into rows whose marker shows either a 1-based number or a blank
 * fixed-size mark area. Callers choose the mode with setIsSort and the mark size with
 * setSortParmas before calling setData. Both values are read during every bind, and changing them
 * afterwards affects only rows bound later.
 */
package com.bellarix.popwindow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.popwindow.R

class SortItemAdapter : RecyclerView.Adapter<SortItemAdapter.ViewHolder>() {
    private var datas= emptyList<SortItemModel>()
    /**
     * Only true shows numbers; false and null both show the blank mark.
     */
    private var isSort: Boolean? = false
    /**
     * Mark size in dp, converted to pixels during each bind.
     */
    private var sortWidth = 9f
    private var sortHeight = 10f

    fun setIsSort(b: Boolean){
        isSort = b
    }

    fun setSortParmas(w: Float, h: Float){
        sortWidth = w
        sortHeight = h
    }

    fun setData(newDatas: List<SortItemModel>){
        datas = newDatas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_sort_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder?.bind(position)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view){
        var sortView: AppCompatTextView? = view.findViewById(R.id.sort)
        var titleView: AppCompatTextView? = view.findViewById(R.id.title)

        fun bind(position: Int){
            titleView?.let {
                it.text = datas[position]?.content
            }

            sortView?.let {
                //采取序号排序
                if(isSort == true){
                    // Position 0 shows "1." and position 4 shows "5."; the background is removed
                    // so that only the number is drawn.
                    it.text = "${position + 1}."
                    it.background = null
                }else{
                    //对勾
                    it.text = " "
                    // Blank text with an explicit size of sortWidth by sortHeight dp leaves only
                    // the view's background visible. The margin cast requires the marker's parent
                    // to be a RelativeLayout.
                    it.width = SizeUtils.dp2px(sortWidth)
                    it.height = SizeUtils.dp2px(sortHeight)
                    ((it.layoutParams) as RelativeLayout.LayoutParams).topMargin = SizeUtils.dp2px(8f)
                }
            }
        }
    }

}
