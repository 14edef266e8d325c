/*
 * Binds the third-level rows of the security list, each showing either a safety function entry or
 * an abnormal stay entry. convert picks the branch by whether safetyHome is set and colours the
 * start line. Function rows get a status text and icon. While the adapter's hasAnim is on, they
 * can be revealed one by one by a delayed chain that changes animStat in the adapter's own data.
 * Stay rows rebuild llException from inflated level-4 record views, one for each handled dispose
 * entry plus a final one for the passenger's reason. Shared state lives on mAdapter: hasAnim,
 * hasFrunctionRefuse and data.
 */
package com.bellarix.security.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.bellarix.security.R
import com.bellarix.security.module.DisposeModel
import com.bellarix.security.module.ReasonModel
import com.bellarix.security.module.SecurityFunctionModel
import com.bellarix.security.module.SecurityListModel
import com.bellarix.security.module.StayModel
import com.bellarix.security.utils.SecUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ListLevel3Provider : SecurityListAdapter.ILevelProvider() {


    override val layoutId: Int
        get() = R.layout.sec_recycler_item_list_level3

    override fun convert(helper: BaseViewHolder, item: SecurityListModel?) {
        if (item == null) return
        // A nowStatus of 3 hides the start line; for any other status its colour comes from
        // getLineColor. Note that the last argument is true when safetyHome is null, so it means
        // "this is a stay row".
        if (item.nowStatus == 3) {
            helper.setVisible(R.id.startLine, false)
        } else {
            helper.setVisible(R.id.startLine, true)
                .setBackgroundColor(
                    R.id.startLine,
                    getLineColor(
                        item.securityOrderStatus,
                        item.nowStatus,
                        item.reason != null,
                        item.safetyHome == null
                    )
                )
        }
        // In this BaseViewHolder, setGone(id, true) makes the view VISIBLE and false makes it
        // GONE, so only one of rlFunction and llProtect is shown.
        if (item.safetyHome != null) {
            helper.setGone(R.id.rlFunction, true)
                .setGone(R.id.llProtect, false)
            bindFunctionItem(helper, item.safetyHome)
        } else {
            helper.setGone(R.id.rlFunction, false)
                .setGone(R.id.llProtect, true)
            // hasAnswer is true only when the stay reason code is 0 or 1; a null reason or any
            // other code counts as unanswered.
            fillExceptionLayout(
                helper,
                item.safety,
                item.reason?.stayReasonCode?.code == 0 || item.reason?.stayReasonCode?.code == 1
            )
        }
    }

    /**
     * 异常行程处理
     */
    private fun fillExceptionLayout(
        helper: BaseViewHolder,
        stay: StayModel?,
        hasAnswer: Boolean
    ) {
        // An unknown or null strategyType yields empty text, and the whole protect block is then
        // hidden with nothing else bound.
        val stayDurationText = getStayDurationText(stay?.strategyType)
        if (stayDurationText.isEmpty()) {
            helper.setGone(R.id.llProtect, false)
            return
        }
        helper.setText(
            R.id.tvExceptionDesc,
            stayDurationText + "  " + formatStayTime(stay?.stayStartTime)
        )
            .setTextColor(
                R.id.tvExceptionDesc,
                Color.parseColor(if (hasAnswer) "#FF3429" else "#222222")
            )
            .setBackgroundRes(
                R.id.llException,
                if (hasAnswer) R.drawable.sec_bg_exception_has else R.drawable.sec_bg_exception_affirm
            )
            .setGone(
                R.id.llException,
                stay?.disposeList?.isNotEmpty() == true || stay?.reason != null
            )
        val llException = helper.getView<LinearLayout>(R.id.llException)
        // Holders are recycled, so old record views must be cleared before appending, or rows
        // would pile up on each rebind.
        llException.removeAllViews()
        // Only entries with disposeStatus 1 get a view; others are skipped but still count in the
        // index.
        stay?.disposeList?.forEachIndexed { index, dispose ->
            if (dispose?.disposeStatus == 1) {
                llException.addView(
                    createRecordView(
                        llException.context,
                        dispose,
                        null,
                        index == stay.disposeList.indexOfLast { it?.disposeStatus == 1 } && stay.reason == null
                    )
                )
            }

        }
        // The reason record, when present, is always appended after the dispose records and always
        // counts as last.
        stay?.reason?.let {
            llException.addView(
                createRecordView(
                    llException.context,
                    null,
                    it,
                    true
                )
            )
        }
    }

    private fun createRecordView(
        context: Context,
        dispose: DisposeModel?,
        reason: ReasonModel?,
        isLast: Boolean
    ): View {
        // Builds one level-4 record row. A dispose record gets a title and status text, while a
        // null dispose means a passenger-reason row.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.sec_recycler_item_list_level4, null)
        view.findViewById<View>(R.id.viewLine)
            .visibility = if (isLast) View.GONE else View.VISIBLE
        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tvTitle)
        val tvStatus = view.findViewById<AppCompatTextView>(R.id.tvStatus)
        val tvType = view.findViewById<AppCompatTextView>(R.id.tvType)
        val conRoot = view.findViewById<ConstraintLayout>(R.id.root)
        // The last row hides its divider line and gets 13dp of bottom padding; other rows get
        // none.
        conRoot.setPadding(0, 0, 0, if (isLast) SecUtils.dp2px(context, 13f) else 0)
        if (dispose == null) {
            tvTitle.text = "乘客已确认行程状态"
            tvType.visibility = View.VISIBLE
            // A reason with stayStatus 1 is shown in grey; any other value, including a null
            // reason, is shown in red.
            tvType.text = reason?.stayReasonCode?.reason
            tvType.setTextColor(
                Color.parseColor(
                    if (reason?.stayStatus == 1) "#FF666666" else "#FFFF3B30"
                )
            )
            tvStatus.visibility = View.GONE
        } else {
            tvTitle.text = getDisposeTypeText(dispose.disposeType)
            tvType.visibility = View.GONE
            tvStatus.visibility = View.VISIBLE
            // The status text is looked up from disposeType, not disposeStatus: type 2 and type 4
            // each have their own label, and other types leave it empty.
            tvStatus.text = getDisposeStatusText(dispose.disposeType)
        }
        return view
    }

    private fun getDisposeStatusText(disposeType: Int?): String {
        var disposeTypeTxt = ""
        if (disposeType == 2) {
            disposeTypeTxt = "已提醒"
        } else if (disposeType == 4) {
            disposeTypeTxt = "已通知"
        }
        return disposeTypeTxt!!
    }

    private fun getDisposeTypeText(disposeType: Int?): String {
        var disposeTypeTxt = ""
        if (disposeType == 2) {
            disposeTypeTxt = "智能客服来电提醒停留状态"
        } else if (disposeType == 4) {
            disposeTypeTxt = "平台已短信提醒停留状态"
        }
        return disposeTypeTxt
    }

    /**
     * Maps strategyType 1, 2 and 3 to three stay-length labels; anything else gives an empty
     * string, which callers use as a signal to hide the block.
     */
    private fun getStayDurationText(strategyType: Int?): String {
        var stayDuration = ""
        if (strategyType == 1) {
            stayDuration = "车辆短时间停留"
        } else if (strategyType == 2) {
            stayDuration = "车辆较长时间停留"
        } else if (strategyType == 3) {
            stayDuration = "车辆长时间停留"
        }
        return stayDuration
    }

    private fun formatStayTime(stayStartTime: String?): String {
        if (stayStartTime.isNullOrEmpty()) return ""
        var stayTime = ""
        try {
            // The input must match "yyyy-MM-dd HH:mm:ss". On a parse failure the stack trace is
            // printed and an empty string is returned, so the description shows only the duration
            // label.
            val fromFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val date = fromFormat.parse(stayStartTime)
            stayTime = SecUtils.dateToStrLong(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stayTime
    }

    /**
     * 安心功能处理
     */
    private fun bindFunctionItem(
        helper: BaseViewHolder,
        safetyHome: SecurityFunctionModel?
    ) {
        helper.setText(R.id.tvFunctionName, safetyHome?.title)
        // While the adapter animates, the status text is hidden on rows whose animStat is not
        // true. It appears when the chain marks the row true.
        if (mAdapter?.hasAnim == true) {
            helper.setGone(R.id.tvFunctionStatus, safetyHome?.animStat == true)
            if (safetyHome?.animStat == false)
                // After 500 ms the current row is marked done and the next row is marked as
                // animating. Both are refreshed, so the next bind schedules its own delay.
                // Example: function rows at 0 to 2 are revealed one after another; at row 2,
                // nextPosition 3 is past the last index, which ends the chain.
                helper.itemView?.postDelayed({
                    val adapterPosition = helper.adapterPosition
                    // Skip if this row was already marked done or the holder now shows another item.
                    if (safetyHome?.animStat != false ||
                        mAdapter?.data?.getOrNull(adapterPosition)?.safetyHome !== safetyHome
                    ) return@postDelayed
                    // indexOfLast returns -1 when no row has a safetyHome; a null list falls back
                    // to 0 in the comparison below.
                    val lastFunctionIndex: Int? =
                        mAdapter?.data?.indexOfLast { it?.safetyHome != null }
                    val nextPosition = adapterPosition + 1
                    // 当前项动画结束，下一项开始动画
                    val adapterAnim = mAdapter?.data?.getOrNull(adapterPosition)?.safetyHome
                    adapterAnim?.animStat = true
                    val nextAnim =
                        mAdapter?.data?.getOrNull(nextPosition)?.safetyHome
                    // If the next row is a stay row, its safetyHome is null and nothing is marked,
                    // but it is still refreshed when it lies within the range.
                    nextAnim?.animStat = false
                    mAdapter?.notifyItemChanged(adapterPosition)
                    if (nextPosition <= lastFunctionIndex ?: 0) {
                        mAdapter?.notifyItemChanged(nextPosition)
                    } else {
                        // Turning hasAnim off and refreshing every row makes all function rows
                        // show their status text from then on.
                        mAdapter?.hasAnim = false
                        mAdapter?.notifyDataSetChanged()
                    }
                }, 500)
        } else {
            helper.setGone(R.id.tvFunctionStatus, true)
        }
        val tvFunctionStatus = helper.getView<AppCompatTextView>(R.id.tvFunctionStatus)
        tvFunctionStatus.text =
            getHandleStatusText(safetyHome?.handleStatus, safetyHome?.handleDocType)
        tvFunctionStatus.setTextColor(getHandleStatusColor(safetyHome?.handleStatus))
        val handleStatusIcon =
            getHandleStatusIcon(safetyHome?.handleStatus, safetyHome?.handleDocType)
        tvFunctionStatus.setCompoundDrawablesWithIntrinsicBounds(
            handleStatusIcon?.let {
                SecUtils.getDrawable(
                    tvFunctionStatus.context,
                    it
                )
            },
            null,
            null,
            null
        )
    }

    /**
     * handleStatus 1 splits by handleDocType (0, 1 or any other value). Statuses 2 and 3 have
     * fixed labels, and null or any other status keeps the default.
     */
    private fun getHandleStatusText(handleStatus: Int?, handleDocType: Int?): String {
        var content = "未设置"
        when (handleStatus) {
            1 -> {
                when (handleDocType) {
                    0 -> content = "已设置"
                    1 -> content = "保护中"
                    else -> content = "行程中开启"
                }
            }
            2 -> content = "可反馈"
            3 -> {
                content = "已反馈"
            }
        }
        return content
    }

    /**
     * Status 1 is dark grey and statuses 2 and 3 are light grey; null or any other status stays
     * orange.
     */
    private fun getHandleStatusColor(handleStatus: Int?): Int {
        var color = "#FFFF9500"
        when (handleStatus) {
            1 -> {
                color = "#FF666666"
            }
            2 -> {
                color = "#FF999999"
            }
            3 -> {
                color = "#FF999999"
            }
        }
        return Color.parseColor(color)
    }

    /**
     * A done icon is shown only for status 1 with doc type 0 or 1. Status 1 with another doc type,
     * and statuses 2 and 3, get no icon. Null or any other status gets the not-set icon.
     */
    private fun getHandleStatusIcon(handleStatus: Int?, handleDocType: Int?): Int? {
        var resId: Int? = null
        when (handleStatus) {
            1 -> {
                when (handleDocType) {
                    0 -> resId = R.drawable.sec_center_ic_list_setting_done
                    1 -> resId = R.drawable.sec_center_ic_list_setting_done
                }
            }
            3 -> {
                resId = null
            }
            2 -> {
                resId = null
            }
            else -> resId = R.drawable.sec_center_ic_list_setting_not
        }
        return resId
    }

    /**
     * 行程描述号线条颜色
     */
    private fun getLineColor(
        orderStatus: Int?,
        nowStatus: Int,
        hasReason: Boolean,
        hasSafety: Boolean
    ): Int {
        // Rows whose status differs from the order's status stay light grey. Example: orderStatus
        // 2, nowStatus 2, a reason present and no safetyHome give "#FFEBEB".
        var color = "#E5E5E5"
        if (orderStatus == nowStatus) {
            color = if (hasReason && hasSafety) {
                "#FFEBEB"
            } else {
                // The orange tint applies only to function rows (hasSafety false) when the
                // adapter's hasFrunctionRefuse flag is set; every other matching row is light
                // blue.
                if (mAdapter?.hasFrunctionRefuse == true && !hasSafety)
                    "#FFF3E5"
                else
                    "#DEEEFF"
            }
        }
        return Color.parseColor(color)
    }

    /**
     * The adapter uses this type value to route rows to this provider.
     */
    override val itemViewType: Int
        get() = 3
}
