package com.sydavex.login.cache

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.bellarix.account.common.model.BaseUserInfo

/**
 * 历史手机号下拉列表，点选一项回调 listener
 */
class PhoneCachePopWindow(
    context: Context,
    private val list: MutableList<BaseUserInfo>,
    private val listener: OnItemClickListener
) : PopupWindow(context) {

    init {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        // Latest login first.
        list.asReversed().forEachIndexed { index, userInfo ->
            val item = TextView(context)
            item.text = userInfo.phone ?: ""
            item.setTextColor(Color.BLACK)
            item.setPadding(padding, padding, padding, padding)
            item.setOnClickListener { listener.onItemClick(index, userInfo) }
            container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val scrollView = ScrollView(context)
        scrollView.addView(container)
        contentView = scrollView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}
