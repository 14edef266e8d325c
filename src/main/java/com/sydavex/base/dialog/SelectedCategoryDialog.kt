/*
 * Shows a popup that lists selected items in a RecyclerView under a title holding their count.
 * Each show call inflates a new content view and builds a new CommonPopUpWindow, and both are
 * stored in fields. updateItems then rewrites the rows and title through the stored view, so it
 * only has an effect after show. The close icon and the popup's cancel button both lead to
 * dismiss. Its isDismissed flag makes it run once per show, so onDismiss fires once per show.
 */
package com.sydavex.base.dialog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.R
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.loadImageByResId
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.popwindow.CommonPopUpWindow

/**
 * 已选车型弹框。
 *
 * @param activity 宿主 Activity。
 */
class SelectedCategoryDialog(
    private val activity: Activity
) {

    /**
     * This field is null before the first show and after each dismiss, and it is replaced on every
     * show.
     */
    private var popUpWindow: CommonPopUpWindow? = null
    /**
     * dismiss does not clear this field, so it keeps pointing at the last inflated view until the
     * next show.
     */
    private var dialogContentView: View? = null
    /**
     * This flag is reset to false at each successful show and set by the first dismiss. Later
     * dismiss calls return early.
     */
    private var isDismissed = false

    /** 标题文案模版，使用 String.format 格式化，占位符为车型总数。 */
    var titleFormat: String = "已选%d种车型"

    /** 弹框关闭时回调。 */
    var onDismiss: (() -> Unit)? = null

    // ═══════════════════════════════════════════════════════
    //  公开方法
    // ═══════════════════════════════════════════════════════

    /**
     * 显示已选车型弹框。
     *
     * @param anchor 锚点视图。
     * @param items 已选车型数据列表。
     */
    fun show(anchor: View, items: List<SelectedCategoryItemData>) {
        // The checks stop the popup for a dead activity, while a popup is already showing, or for
        // an empty list. In all these cases isDismissed and the fields stay unchanged.
        if (!ActivityUtils.isActivityAlive(activity)) return
        if (popUpWindow?.isShowing == true) return
        if (items.isEmpty()) return

        isDismissed = false

        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.module_base_dialog_selected_category, null)
        dialogContentView = contentView

        contentView?.findViewById<TextView>(R.id.tvTitle)?.apply {
            // For example, with the default format and 3 items, the title becomes "已选3种车型".
            text = String.format(titleFormat, items.size)
        }

        contentView?.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        contentView?.findViewById<RecyclerView>(R.id.rvCategories)?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = SelectedCategoryAdapter(items)
        }

        val window = CommonPopUpWindow(activity)

        window.setCustomView(contentView)
        window.contentView().setBackgroundColor(Color.TRANSPARENT)
        window.setButttonVisible(false)
        window.setCloseImgVisible(false)
        // Outside taps do not close the popup, so only the close icon or the cancel callback ends
        // it.
        window.setEnableOutsideCloseable(false)
        window.setCancelButtonClick { handleDismiss() }

        popUpWindow = window
        window.showPopup(anchor)
    }

    /**
     * 更新弹框内的车型列表数据。
     *
     * @param items 新的已选车型数据列表。
     */
    fun updateItems(items: List<SelectedCategoryItemData>) {
        // An empty list is ignored, and the previous rows and title stay as they were.
        if (items.isEmpty()) return

        // Before any show, dialogContentView is null and nothing changes. The safe cast skips an
        // adapter of any other type.
        dialogContentView?.findViewById<RecyclerView>(R.id.rvCategories)?.apply {
            (adapter as? SelectedCategoryAdapter)?.updateData(items)
        }

        dialogContentView?.findViewById<TextView>(R.id.tvTitle)?.apply {
            text = String.format(titleFormat, items.size)
        }
    }

    /**
     * 获取弹框当前是否显示。
     *
     * @return true 表示正在显示。
     */
    fun isShowing(): Boolean {
        return popUpWindow?.isShowing == true
    }

    /** 关闭弹框。 */
    fun dismiss() {
        // This guard turns a second call, such as the cancel callback after the close icon, into a
        // no-op. onDismiss therefore fires once per show.
        if (isDismissed) return
        isDismissed = true
        // The window itself is closed only if it is showing and an Activity resolves, and any
        // exception is swallowed. The field is cleared and onDismiss is invoked in every case.
        popUpWindow?.takeIf { it.isShowing }?.let { window ->
            try {
                // 仅在能获取到 Activity 时才调用 dismiss
                ActivityUtils.getActivityByContext(activity)?.let {
                    window.dismiss()
                }
            } catch (e: Exception) {
                // 忽略 dismiss 过程中的任何异常
            }
        }
        popUpWindow = null
        onDismiss?.invoke()
    }

    private fun handleDismiss() {
        dismiss()
    }

    // ═══════════════════════════════════════════════════════
    //  内部 RecyclerView Adapter
    // ═══════════════════════════════════════════════════════

    private class SelectedCategoryAdapter(
        private var items: List<SelectedCategoryItemData>
    ) : RecyclerView.Adapter<SelectedCategoryAdapter.ViewHolder>() {

        /**
         * The list reference is swapped and every row is rebound, with no per-item diff.
         */
        fun updateData(newItems: List<SelectedCategoryItemData>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.module_base_recycle_item_selected_category,
                    parent,
                    false
                )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val ivCategoryIcon: ImageView =
                itemView.findViewById(R.id.ivCategoryIcon)
            private val tvCategoryName: TextView =
                itemView.findViewById(R.id.tvCategoryName)
            private val tvCategorySubtitle: TextView =
                itemView.findViewById(R.id.tvCategorySubtitle)
            private val tvStatus: TextView =
                itemView.findViewById(R.id.tvStatus)

            fun bind(item: SelectedCategoryItemData) {
                ivCategoryIcon.loadImageByResId(
                    model = item.iconUrl,
                    resId = R.drawable.module_base_ic_category_third_party_default
                )

                tvCategoryName.text = item.name

                // A null or empty subtitle hides the row. The else branch sets the row visible
                // again, because holders are recycled and may come back hidden from an earlier
                // item.
                if (item.subtitle.isNullOrEmpty()) {
                    tvCategorySubtitle.setGone()
                } else {
                    tvCategorySubtitle.text = item.subtitle
                    tvCategorySubtitle.setVisible()
                }

                // statusText defaults to an empty string, so the status view is cleared instead of
                // keeping a recycled value.
                tvStatus.text = item.statusText
            }
        }
    }
}
