/*
 * Shows selectable reason rows and flips a row's checked flag in place when it is tapped. setData
 * replaces the backing list and redraws every row. Binding turns the checked flag into selection
 * state and a background drawable. Each tap changes the shared XlQuestionReasonVo object and then
 * calls itemClickCallback, so callers read the choices by scanning datas.
 */
package com.sydavex.base.brick.question

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.R

class XlQuestionReasonAdapter : RecyclerView.Adapter<XlQuestionReasonHolder>() {

    val datas: MutableList<XlQuestionReasonVo> = arrayListOf()

    var itemClickCallback: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XlQuestionReasonHolder {
        return XlQuestionReasonHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.lib_common_xl_question_reason_itme,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: XlQuestionReasonHolder, position: Int) {
        // A position outside the list leaves the holder as it was instead of throwing.
        val xlReasonVo = datas.getOrNull(position) ?: return
        holder.titleTv.text = xlReasonVo.reason ?: ""
        holder.itemView.isSelected = xlReasonVo.checked
        holder.itemView.background = ActivityCompat.getDrawable(holder.itemView.context, if (xlReasonVo.checked) R.drawable.lib_common_xl_question_reason_bg_selected else R.drawable.lib_common_xl_question_reason_bg_normal)
        holder.itemView.setOnClickListener {
            // This changes the object held in datas, so the choice stays when the row is rebound.
            // The background is swapped here directly, with no notify call.
            xlReasonVo.checked = !xlReasonVo.checked
            holder.itemView.background = ActivityCompat.getDrawable(holder.itemView.context, if (xlReasonVo.checked) R.drawable.lib_common_xl_question_reason_bg_selected else R.drawable.lib_common_xl_question_reason_bg_normal)
            itemClickCallback?.invoke()
        }
    }

    /**
     * A null or empty argument leaves zero rows. The items are added by reference, so later
     * toggles also change the caller's objects.
     */
    fun setData(datas: List<XlQuestionReasonVo>?) {
        this.datas.clear()
        if (!datas.isNullOrEmpty()) {
            this.datas.addAll(datas)
        }
        notifyDataSetChanged()
    }
}
