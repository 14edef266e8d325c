/*
 * Binds each reason row of a selectable list: the item's isChecked flag picks the checked or
 * normal icon on ivClose, and its cause text fills tvCause.
 */
package com.bellarix.security.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.bellarix.security.R
import com.bellarix.security.databinding.SecRecyclerItemCall110CauseBinding
import com.bellarix.security.module.Call110CauseModel

class Call110CauseAdapter: SecurityAdapter<Call110CauseModel, SecRecyclerItemCall110CauseBinding>() {

    override val layout: Int
        get() = R.layout.sec_recycler_item_call110_cause

    override fun bind(holder: BindingHolder<SecRecyclerItemCall110CauseBinding>, position: Int) {
        // 设置原因选中状态
        val isChecked = data?.getOrNull(position)?.isChecked ?: false
        // With null data or a position past the list's end, the row shows as unchecked.
        if(isChecked) {
            holder.binding.ivClose.setImageResource(R.drawable.sec_call_ic_cause_checked)
        } else {
            holder.binding.ivClose.setImageResource(R.drawable.sec_call_ic_cause_normal)
        }

        // In the same missing-item case the label is set to an empty string, so a recycled view
        // keeps no earlier text.
        holder.binding.tvCause.text = data?.getOrNull(position)?.cause ?: ""
    }
}
