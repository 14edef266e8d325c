/*
 * Binds the footer row of a multitype RecyclerView list to one of the four BottomState values,
 * showing the loading, complete or failed layout and hiding the other two. Holders are recycled,
 * so each branch also clears the click listeners it does not use; otherwise a listener from an
 * earlier bind would stay active. Only LOAD_ERROR and LOAD_YEAR forward taps to the constructor's
 * listener, and only after FastClickHelper has filtered out rapid repeats. isDay is read on each
 * bind to choose the text colour and the loading drawable.
 */
package com.sydavex.foundation.ui.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.foundation.R
import com.sydavex.foundation.databinding.RVBottomBinding
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import me.drakeet.multitype.ItemViewBinder

class BottomBinder(
    private val click: View.OnClickListener,
) : ItemViewBinder<BottomState, BottomBinder.BottomHolder>() {
    /**
     * The value is read at bind time, so a change affects only rows bound afterwards; rows already
     * on screen keep their colours until they are rebound.
     */
    var isDay = true

    /**
     * Lets the caller set day or night mode at construction; the primary constructor defaults to
     * day.
     */
    constructor(isDay: Boolean, click: View.OnClickListener) : this(click) {
        this.isDay = isDay
    }

    override fun onBindViewHolder(holder: BottomHolder, data: BottomState) {
        val color = if (isDay) ResUtil.getColor(R.color.color_888888) else ResUtil.getColor(R.color.whiteAlpha55)
        // All three layouts start GONE and the when turns exactly one on, so the final visibility
        // assignments leave a single layout shown.
        var complete = View.GONE
        var failed = View.GONE
        var loadMore = View.GONE
        when (data) {
            is BottomState.LOAD_MORE -> {
                loadMore = View.VISIBLE
                // A holder last bound as LOAD_ERROR or LOAD_YEAR would otherwise keep a clickable
                // layout while it shows the loading state.
                holder.binding.completeLayout.setOnClickListener(null)
                holder.binding.failLayout.setOnClickListener(null)
                holder.binding.moreLayout.setOnClickListener(null)
                holder.binding.loadingProgress.indeterminateDrawable=
                    ResUtil.getDrawable(if (isDay) R.drawable.lib_common_loading else R.drawable.dn_lib_common_loading)
                holder.binding.loadingText.setTextColor(color)
            }
            is BottomState.LOAD_COMPLETE -> {
                complete = View.VISIBLE
                holder.binding.completeLayout.setOnClickListener(null)
                holder.binding.failLayout.setOnClickListener(null)
                holder.binding.moreLayout.setOnClickListener(null)
                // The fixed string is written back here because LOAD_YEAR writes its own text into
                // the same completeText view.
                holder.binding.completeText.text=ResUtil.getString(R.string.lib_common_record_load_complete)
                holder.binding.completeText.setTextColor(color)
            }
            is BottomState.LOAD_ERROR -> {
                failed = View.VISIBLE
                holder.binding.completeLayout.setOnClickListener(null)
                holder.binding.moreLayout.setOnClickListener(null)
                // The listener receives failLayout itself as the clicked view, whereas in the
                // LOAD_YEAR case it receives completeLayout.
                holder.binding.failLayout.setOnClickListener {
                    if (FastClickHelper.getInstance().isFastClick(it)) return@setOnClickListener
                    click.onClick(it)
                }
                holder.binding.promptText.setTextColor(color)
            }
            is BottomState.LOAD_YEAR -> {
                complete = View.VISIBLE
                holder.binding.moreLayout.setOnClickListener(null)
                holder.binding.failLayout.setOnClickListener(null)
                // LOAD_YEAR reuses the complete layout, but with caller-supplied text and an
                // active click action.
                holder.binding.completeText.text=data.text
                holder.binding.completeText.setTextColor(color)
                holder.binding.completeLayout.setOnClickListener {
                    if (FastClickHelper.getInstance().isFastClick(it)) return@setOnClickListener
                    click.onClick(it)
                }
            }
        }
        holder.binding.completeLayout.visibility=complete
        holder.binding.moreLayout.visibility=loadMore
        holder.binding.failLayout.visibility=failed
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BottomHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = RVBottomBinding.inflate(inflater, parent, false)
        return BottomHolder(binding)
    }

    inner class BottomHolder(val binding: RVBottomBinding) :
        RecyclerView.ViewHolder(binding.root)
}
