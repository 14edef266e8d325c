/*
 * Binds a list of nullable SecurityFunctionModel items into check-card rows, each showing a title
 * and an icon. When an item's animStat is true, the row also shows a status label. Three private
 * mappers choose the label's text, color and trailing icon from handleStatus, and the text also
 * uses handleDocType.
 */
package com.bellarix.security.adapter

import android.graphics.Color
import android.view.View
import com.bellarix.security.R
import com.bellarix.security.config.SECURITY_CHECK_HAS_FEEDBACK
import com.bellarix.security.config.SECURITY_CHECK_NOT_FEEDBACK
import com.bellarix.security.config.SECURITY_CHECK_RESULT_PASS
import com.bellarix.security.config.SECURITY_CHECK_RESULT_REFUSE
import com.bellarix.security.config.SECURITY_TYPE_PROTECT
import com.bellarix.security.config.SECURITY_TYPE_SETTING
import com.bellarix.security.databinding.SecRecyclerItemCheckCardBinding
import com.bellarix.security.module.SecurityFunctionModel
import com.bellarix.security.utils.GlideUtils
import com.bellarix.security.utils.SecUtils

class SecurityCardAdapter : SecurityAdapter<SecurityFunctionModel?, SecRecyclerItemCheckCardBinding>() {

    override val layout: Int
        get() = R.layout.sec_recycler_item_check_card

    override fun bind(holder: BindingHolder<SecRecyclerItemCheckCardBinding>, position: Int) {
        // A null entry returns before any view is touched, so the row keeps whatever it showed
        // before.
        val data = data[position] ?: return
        val context = holder.binding.tvStatus.context
        holder.binding.tvDesc.text = data.title
        // Only a literal true shows the status; false or null use INVISIBLE, which keeps the
        // label's space in the layout.
        holder.binding.tvStatus.visibility = if (data.animStat == true) View.VISIBLE else View.INVISIBLE
        GlideUtils.loadImage(context, holder.binding.ivIcon, data.icon, R.drawable.sec_center_ic_def2)

        if (data.animStat == true) {
            holder.binding.tvStatus.text = getStatusText(data.handleStatus, data.handleDocType)
            holder.binding.tvStatus.setTextColor(getStatusColor(data.handleStatus, data.handleDocType))
            // The status icon goes in the end compound slot and the other three slots are cleared.
            holder.binding.tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                SecUtils.getDrawable(context, getStatusIconRes(data.handleStatus, data.handleDocType)),
                null
            )
        }

    }

    // 文字颜色
    private fun getStatusColor(handleStatus: Int?, handleDocType: Int?): Int {
        // Only REFUSE (0) is orange; every other status, null included, is grey. parseColor reads
        // these eight digits as alpha, then RGB.
        val hexStr = when (handleStatus) {
            SECURITY_CHECK_RESULT_REFUSE -> "#FFFF9500"
            else -> "#FF999999" // 其它全是灰色
        }
        return Color.parseColor(hexStr)
    }

    // 小图标
    private fun getStatusIconRes(handleStatus: Int?, handleDocType: Int?): Int {
        // REFUSE (0) picks the warning arrow; any other status, null included, picks the pass
        // arrow.
        return when (handleStatus) {
            SECURITY_CHECK_RESULT_REFUSE -> R.drawable.sec_center_ic_arrow_warning // 配置未完成
            else -> R.drawable.sec_center_ic_arrow_pass
        }
    }

    // 文案
    private fun getStatusText(handleStatus: Int?, handleDocType: Int?): String {
        // Status decides first, and doc type matters only for PASS. For example, 1 with doc type 1
        // gives "保护中", 1 with null gives "行程中开启", 2 or 3 gives "去反馈", and 0 or null gives "去设置".
        return when (handleStatus) {
            SECURITY_CHECK_RESULT_PASS -> {
                when (handleDocType) {
                    SECURITY_TYPE_SETTING -> "已设置"
                    SECURITY_TYPE_PROTECT -> "保护中"
                    else -> "行程中开启"
                }
            }
            SECURITY_CHECK_NOT_FEEDBACK, SECURITY_CHECK_HAS_FEEDBACK -> "去反馈"
            else -> "去设置"
        }
    }
}
