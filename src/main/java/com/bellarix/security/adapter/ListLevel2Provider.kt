/*
 * Renders view-type-2 rows of the same timeline. The running step (securityOrderStatus equals
 * nowStatus) gets a status icon, a dark title and an animated checking image loaded with Glide.
 * Other rows get the complete icon and a grey title. Titles containing "安全保护" count as the parent
 * row for icon and line colors. Titles containing "保护" are labelled "保护中" rather than "检测中". Icon
 * and colors also read the item's reason (non-null counts as error) and the adapter's
 * hasFrunctionRefuse and hasAnim flags.
 */
package com.bellarix.security.adapter

import android.annotation.SuppressLint
import android.graphics.Color

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarix.security.R
import com.bellarix.security.module.SecurityListModel

class ListLevel2Provider : SecurityListAdapter.ILevelProvider() {

    override val layoutId: Int
        get() = R.layout.sec_recycler_item_list_level2
    override val itemViewType: Int
        get() = 2

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: SecurityListModel?) {
        item ?: return
        val securityOrderStatus = item.securityOrderStatus
        val nowStatus = item.nowStatus
        val isRunningStep = securityOrderStatus == nowStatus

        // tvStatus gets text only for nowStatus 2 with orderStatus 1; every other row gets an
        // empty string.
        holder
            .setImageResource(R.id.ivIcon, getLevel2IconRes(isRunningStep, item.reason != null, item.title?.contains("安全保护") == true))
            .setTextColor(R.id.tvTitle, Color.parseColor(if (isRunningStep) "#222222" else "#999999"))
            .setText(R.id.tvStatus, getRunningTripHint(item.securityOrderStatus, item.nowStatus))
            .setGone(R.id.llChecking, isRunningStep)
            .setText(R.id.tvType,if (item.title?.contains("保护") == true) "保护中" else "检测中")
            .setGone(R.id.viewBoottomLine, item.nowStatus != 3)

        // This reads back the tvType text set just above, so it only matches running-step rows
        // whose title lacks "保护". With hasAnim on, the title is replaced by the generic checking
        // text unless it contains "关闭".
        if (holder.getView<AppCompatTextView>(R.id.tvType).text.contains("检测") && isRunningStep) {
            if (mAdapter?.hasAnim ==true)
                holder.setText(R.id.tvTitle, if (item.title?.contains("关闭") == true) item.title else "安全功能检测中")
                    .setGone(R.id.ivChecking, true)
            else holder.setText(R.id.tvTitle, item.title)
                .setGone(R.id.ivChecking, false)
                .setGone(R.id.llChecking, false)
        } else
            holder.setText(R.id.tvTitle, item.title)
                .setGone(R.id.ivChecking, true)


        // A null order status counts as 1, so a null row with nowStatus 2 or 3 gets both lines
        // dashed.
        if ((item.securityOrderStatus ?: 1) < item.nowStatus) {
            holder
                .setBackgroundRes(R.id.viewTopLine, R.drawable.sec_bg_dash_line_vertical)
                .setBackgroundRes(R.id.viewBoottomLine, R.drawable.sec_bg_dash_line_vertical)
        } else {
            // The top line uses the plain match rule, while the bottom line also weighs the error
            // and parent-row state.
            holder
                .setBackgroundColor(R.id.viewTopLine, getLineColor(item.securityOrderStatus, item.nowStatus, (item.reason !=null)))
                .setBackgroundColor(
                    R.id.viewBoottomLine,
                    getTopLineColorWithChecking(item.securityOrderStatus, item.nowStatus, (item.reason !=null), item.title?.contains("安全保护") == true)
                )
        }

        // Only the running step loads the animated image into ivChecking.
        if (isRunningStep)
            holder.getView<AppCompatImageView>(R.id.ivChecking).apply {
                Glide.with(this).load(R.drawable.sec_center_ic_checking).into(this)
            }
    }

    private fun getRunningTripHint(orderStatus: Int?, nowStatus: Int): String {
        // For example, nowStatus 2 with orderStatus 1 gives the hint, while a null orderStatus
        // gives "".
        return if (nowStatus == 2 && orderStatus?.equals(1) == true) {// 行程中开启
            "行程中开启"
        } else ""
    }

    @DrawableRes
    private fun getLevel2IconRes(isRunningStep: Boolean, isError: Boolean, isProtected: Boolean): Int {
        // On the running step, a parent row with a reason gets the error icon. A non-parent row
        // with the refuse flag on gets the wraning icon. Anything else gets the running icon.
        if (!isRunningStep) return R.drawable.sec_center_ic_list_check_level2_complete
        return if (isError && isProtected) R.drawable.sec_center_ic_list_check_level2_error
        else if (mAdapter?.hasFrunctionRefuse == true && !isProtected) R.drawable.sec_center_ic_list_check_level2_wraning
        else R.drawable.sec_center_ic_list_check_level2_running
    }

    @ColorInt
    private fun getLineColor(orderStatus: Int?, nowStatus: Int, isError: Boolean): Int {
        // The line is "#E5E5E5" unless the statuses match, in which case the refuse flag picks the
        // color.
        return Color.parseColor(if (orderStatus == null || orderStatus!= nowStatus) "#E5E5E5"
        else
            if (mAdapter?.hasFrunctionRefuse == true) "#FFF3E5" else "#DEEEFF")
    }


    @ColorInt
    private fun getTopLineColorWithChecking(orderStatus: Int?, nowStatus: Int, isError: Boolean, isParent: Boolean): Int {
        // When the statuses match, the error color applies only to the parent row, and the refuse
        // color only to non-parent rows.
        return Color.parseColor(if (orderStatus == null || orderStatus!= nowStatus) "#E5E5E5"
        else
            if (isError && isParent) "#FFEBEB"
            else if (mAdapter?.hasFrunctionRefuse == true && !isParent) "#FFF3E5"
            else "#DEEEFF")
    }

}
