/*
 * Holder for pages whose show type is neither question nor picture; it binds nothing.
 */
package com.sydavex.base.brick.question.container

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
