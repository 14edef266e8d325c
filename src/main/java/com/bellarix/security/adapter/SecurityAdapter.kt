/*
 * Generic data-binding RecyclerView adapter. Subclasses supply the layout id and bind. Holders are
 * inflated through DataBindingUtil, and each bind first attaches a root click listener, filtered
 * by ClickUtil's fast-click check, before delegating to bind.
 */
package com.bellarix.security.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.security.utils.ClickUtil

abstract class SecurityAdapter<K, Binding : ViewDataBinding>(
    var data: List<K> = emptyList()
) :
    RecyclerView.Adapter<SecurityAdapter.BindingHolder<Binding>>() {

    /**
     * Defaults to a no-op, so clicks do nothing until setOnItemClickListener is called.
     */
    private var mItemClickListener = { _: Int -> }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingHolder<Binding> {
        val binding = DataBindingUtil.inflate<Binding>(
            LayoutInflater.from(parent.context), layout,
            parent, false
        )
        return BindingHolder(binding)
    }

    abstract val layout: Int

    override fun onBindViewHolder(holder: BindingHolder<Binding>, position: Int) {
        holder.binding.root?.setOnClickListener {
            if (ClickUtil.getInstance().isFastClick(it)) {
                return@setOnClickListener
            }
            // The position is captured when the row is bound, so it can be stale if items move
            // without a rebind.
            mItemClickListener.invoke(position)
        }
        bind(holder, position)
    }

    abstract fun bind(holder: BindingHolder<Binding>, position: Int)

    override fun getItemCount(): Int {
        return data.size
    }

    class BindingHolder<B : ViewDataBinding>(val binding: B) :
        RecyclerView.ViewHolder(binding.root)


    fun setNewData(data: List<K>) {
        this.data = data
        /**
         * Replaces the list reference and redraws every row.
         */
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mItemClickListener = listener
    }

}
