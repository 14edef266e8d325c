/*
 * Renders an EmptyState list item through the multitype ItemViewBinder contract.
 * onCreateViewHolder inflates the RVEmptyBinding layout for each holder, and onBindViewHolder then
 * sets visibility, text, listeners and the icon for either the Empty or the Error case. The
 * constructor's listener is used only by the Error reload button, while the Empty button navigates
 * to the item's route.
 */
package com.sydavex.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.therouter.TheRouter
import com.sydavex.foundation.databinding.RVEmptyBinding
import com.sydavex.util.FastClickHelper
import com.sydavex.util.isObjectNotEmpty
import me.drakeet.multitype.ItemViewBinder

/**
 * click is called only after the fast-click check passes, so a repeated tap on reload that
 * FastClickHelper rejects does not start another reload.
 */
class EmptyBinder(private val click: View.OnClickListener) : ItemViewBinder<EmptyState, EmptyBinder.EmptyHolder>() {
    inner class EmptyHolder(val binding: RVEmptyBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyHolder {
        return EmptyHolder(RVEmptyBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: EmptyHolder, item: EmptyState) {
        when (item) {
            is EmptyState.Empty -> {
                // 重新加载按钮隐藏
                holder.binding.reloadButton.visibility = View.GONE
                holder.binding.titleText.visibility = View.VISIBLE
                // A blank text leaves whatever title the layout or an earlier bind set, so the
                // default empty string shows no new text.
                if (item.text.isObjectNotEmpty()) {
                    holder.binding.titleText.text = item.text
                }
                // isShowBtn is nullable, and comparing it with true treats null like false, which
                // hides the button.
                if (item.isShowBtn == true) {
                    holder.binding.releaseScheduleButton.visibility = View.VISIBLE
                    holder.binding.releaseScheduleButton.setOnClickListener {
                        ArgusHookContractOwner.onViewClick(it)
                        TheRouter.build(item.routerPath).navigation()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                } else {
                    holder.binding.releaseScheduleButton.visibility = View.GONE
                }

            }
            is EmptyState.Error -> {
                holder.binding.reloadButton.visibility = View.VISIBLE
                holder.binding.releaseScheduleButton.visibility = View.GONE
                if (item.text.isObjectNotEmpty()) {
                    holder.binding.titleText.text = item.text
                }
                holder.binding.reloadButton.setOnClickListener {
                    ArgusHookContractOwner.onViewClick(it)
                    // A rejected fast click is still reported to tracking before the return, but
                    // click is not called.
                    if (FastClickHelper.getInstance().isFastClick(it)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    click.onClick(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
        when {
            item.imgDrawable != null -> {
                holder.binding.emptyIcon.setImageDrawable(item.imgDrawable)
            }
            item.img != null && item.img > 0 -> {
                holder.binding.emptyIcon.setImageResource(item.img)
            }
        }
    }
}
