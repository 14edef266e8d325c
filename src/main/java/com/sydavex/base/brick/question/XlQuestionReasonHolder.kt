/*
 * Holds the reason row's title view, looked up once from the inflated item layout.
 */
package com.sydavex.base.brick.question

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.R

class XlQuestionReasonHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleTv = itemView.findViewById<TextView>(R.id.tv_reason_item)
}
