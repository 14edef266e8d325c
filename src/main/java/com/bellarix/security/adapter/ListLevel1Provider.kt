/*
 * Renders view-type-1 rows of a vertical status timeline, each with an icon, a title and top and
 * bottom connector lines. A row is the running step when its securityOrderStatus equals its
 * nowStatus, and that choice sets the icon and title color. Each connector line gets either a
 * dashed drawable or a solid color. The colors come from getTopLineColor and getBottomLineColor,
 * which read the item's reason (non-null counts as error) and the owning adapter's
 * hasFrunctionRefuse flag.
 */
package com.bellarix.security.adapter

import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.bellarix.security.R
import com.bellarix.security.module.SecurityListModel
import com.bellarix.security.utils.SecUtils

class ListLevel1Provider: SecurityListAdapter.ILevelProvider() {

    override val layoutId: Int
        get() = R.layout.sec_recycler_item_list_level1
    override val itemViewType: Int
        get() = 1

    override fun convert(holder: BaseViewHolder, item: SecurityListModel?) {
        // A null item returns early and leaves the recycled view showing whatever it held before.
        item ?: return
        val securityOrderStatus = item.securityOrderStatus
        val nowStatus = item.nowStatus
        // A null securityOrderStatus never equals the Int nowStatus, so such a row is never the
        // running step.
        val isRunningStep = securityOrderStatus == nowStatus

        holder
            .setImageResource(R.id.ivIcon, getCheckIconRes(isRunningStep))
            .setText(R.id.tvTitle, item.title)
            .setGone(R.id.viewTopLine, item.nowStatus != 1)
            .setTextColor(R.id.tvTitle, Color.parseColor(if (isRunningStep) "#007AFF" else "#999999"))

        val iv = holder.getView<AppCompatImageView>(R.id.ivIcon)
        val lp = iv.layoutParams as ConstraintLayout.LayoutParams
        // The icon sits 16dp from the top when nowStatus is 1 and 28dp otherwise. The params are
        // assigned back so the view picks up the new margin.
        lp.topMargin = if (item.nowStatus == 1) SecUtils.dp2px(iv.context, 16F) else SecUtils.dp2px(iv.context, 28F)
        iv.layoutParams = lp

        // A null order status counts as 1 in this comparison but as 0 in the gap below. For
        // example, null with nowStatus 2 passes the check, and the gap 2-0=2 gives a dashed top
        // line. Order 2 with now 3 has a gap of 1 and gets a solid color.
        if ((item.securityOrderStatus ?: 1) < item.nowStatus) {
            // 检测未完成
            if (item.nowStatus - (item.securityOrderStatus ?: 0) > 1) {
                holder.setBackgroundRes(R.id.viewTopLine, R.drawable.sec_bg_dash_line_vertical)
            } else {
                holder.setBackgroundColor(R.id.viewTopLine, getTopLineColor(item.securityOrderStatus, item.nowStatus, (item.reason !=null)))
            }
            // In this branch the bottom line is always dashed.
            holder.setBackgroundRes(R.id.viewBoottomLine, R.drawable.sec_bg_dash_line_vertical)
        } else {
            // This branch is reached when the order status is at or past nowStatus, or when it is
            // null while nowStatus is 1. Both lines are then solid colors.
            holder.setBackgroundColor(R.id.viewTopLine, getTopLineColor(item.securityOrderStatus, item.nowStatus, (item.reason !=null)))
                .setBackgroundColor(R.id.viewBoottomLine, getBottomLineColor(item.securityOrderStatus, item.nowStatus, (item.reason !=null)))
        }
    }

    @ColorInt
    private fun getTopLineColor(orderStatus: Int?, nowStatus: Int, isError: Boolean): Int {
        // For example, nowStatus 2 with orderStatus 1, no reason and the flag off gives "#DEEEFF".
        // nowStatus 3 with orderStatus 2 and a reason gives "#FFEBEB". Every other combination
        // falls back to "#E5E5E5".
        return Color.parseColor(when(nowStatus) {
            2 -> { // 行程中开启
                when {
                    orderStatus == null || orderStatus == nowStatus -> "#E5E5E5"

                    orderStatus == 1 -> if (isError) "#FFEBEB" else if (mAdapter?.hasFrunctionRefuse == true) "#FFF3E5" else "#DEEEFF"

                    else -> "#E5E5E5"
                }
            }

            3 -> {
                if (orderStatus?.equals(2) == true) {
                    when {
                        isError -> "#FFEBEB"
                        else -> "#DEEEFF"
                    }
                } else "#E5E5E5"

            }

            else -> "#E5E5E5"
        })
    }

    @ColorInt
    private fun getBottomLineColor(orderStatus: Int?, nowStatus: Int, isError: Boolean): Int {
        // The bottom line is "#E5E5E5" unless the two statuses match. When they match, the
        // adapter's refuse flag chooses between the two remaining colors.
        return Color.parseColor(if (orderStatus == null || orderStatus!= nowStatus) "#E5E5E5"
            else
                if (mAdapter?.hasFrunctionRefuse == true) "#FFF3E5" else "#DEEEFF")
    }

    /**
     * 获取对钩的Icon
     */
    @DrawableRes
    private fun getCheckIconRes(isRunningStep: Boolean): Int {
        if(isRunningStep) {
            return R.drawable.sec_center_ic_list_check_running
        } else {
            return R.drawable.sec_center_ic_list_check_complete
        }
    }

}
