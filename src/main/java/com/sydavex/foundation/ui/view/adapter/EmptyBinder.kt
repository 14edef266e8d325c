/*
 * Binds the placeholder row for an EmptyState. Empty shows the title, an optional clickable
 * subtitle and an optional button that navigates with TheRouter to the state's routerPath. Error
 * shows a reload button whose debounced taps go to click. After either branch, the icon comes from
 * imgDrawable if it is set, or otherwise from the positive img resource id. If neither is
 * available, the recycled view keeps its previous icon.
 */
package com.sydavex.foundation.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.therouter.TheRouter
import com.sydavex.foundation.databinding.RVEmptyBinding
import com.sydavex.util.FastClickHelper
import com.sydavex.util.isObjectNotEmpty
import me.drakeet.multitype.ItemViewBinder

class EmptyBinder(
    private val click: View.OnClickListener,
) : ItemViewBinder<EmptyState, EmptyBinder.EmptyHolder>() {

    /**
     * Defaults to click, so with the single-argument constructor, subtitle taps and reload taps
     * reach the same listener.
     */
    private var onSubtitleListener: View.OnClickListener = click

    constructor(click: View.OnClickListener, onSubtitleListener: View.OnClickListener) : this(click) {
        this.onSubtitleListener = onSubtitleListener
    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyHolder {
        val binding = RVEmptyBinding.inflate(inflater, parent, false)
        return EmptyHolder(binding)
    }

    override fun onBindViewHolder(holder: EmptyHolder, state: EmptyState) {
        when (state) {
            is EmptyState.Empty -> {
                holder.binding.reloadButton.visibility=View.GONE
                holder.binding.titleText.visibility=View.VISIBLE
                // The title is replaced only when text is non-empty; otherwise it keeps the layout
                // default or the text from an earlier bind.
                if (state.text.isObjectNotEmpty()) holder.binding.titleText.text = state.text
                if (state.clickableText.isObjectNotEmpty()){
                    holder.binding.subTitleText.visibility=View.VISIBLE
                    holder.binding.subTitleText.text = state.clickableText
                    // Unlike the reload button, subtitle taps are not filtered by FastClickHelper.
                    holder.binding.subTitleText.setOnClickListener {
                        onSubtitleListener.onClick(it)
                    }
                } else {
                    holder.binding.subTitleText.visibility=View.GONE
                }
                // Only an explicit true shows the button; any other value hides it and leaves its
                // old listener attached but unreachable.
                if (state.isShowBtn==true){
                    holder.binding.releaseScheduleButton.visibility=View.VISIBLE
                    holder.binding.releaseScheduleButton.setOnClickListener {
                        // routerPath is read from the state captured at bind time, not from the
                        // state at the moment of the click.
                        TheRouter.build(state.routerPath).navigation()
                    }
                } else {
                    holder.binding.releaseScheduleButton.visibility=View.GONE
                }
            }
            is EmptyState.Error -> {
                // This branch sets the reload button, schedule button and title text. Subtitle
                // and title visibility keep their previous values.
                holder.binding.reloadButton.visibility=View.VISIBLE
                holder.binding.releaseScheduleButton.visibility=View.GONE
                if (state.text.isObjectNotEmpty()) holder.binding.titleText.text = state.text
                holder.binding.reloadButton.setOnClickListener {
                    if (FastClickHelper.getInstance().isFastClick(it)) return@setOnClickListener
                    click.onClick(it)
                }
            }
        }

        // imgDrawable takes precedence; for example, an img of 0 with no drawable skips
        // setImageResource entirely.
        if (state.imgDrawable == null) {
            val img=state.img
            if ( img!=null && img > 0 ) {
                holder.binding.emptyIcon.setImageResource(img)
            }
        } else {
            holder.binding.emptyIcon.setImageDrawable(state.imgDrawable)
        }
    }

    inner class EmptyHolder(val binding: RVEmptyBinding) :
        RecyclerView.ViewHolder(binding.root)
}
