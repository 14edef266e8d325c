/*
 * Renders one selectable travel-mode tab with a name, an icon and an optional label, and decides
 * whether that label shows. The owner calls initialize to bind a DefaultBusinessTab, then drives
 * selection through setTabSelected; both restyle the tab via updateTabStyle, which asks
 * shouldShowLabel. A click hides the label, writes a JSON record of type, city, label and time to
 * XlNewKv under a key per OrderFrom type, and reports the tab's OrderFrom to the listener with
 * isFromUser true. That record is what later makes isFirstTimeOfToday return false for the same
 * type, city and label on the same day.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.DefaultBusinessTab
import com.bellarix.llandroidutilcode.util.GsonUtils
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutHomeOrderTypeTabBinding

/**
 * 首页出行方式Tab View
 *
 */
class HomeOrderTypeTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 默认展示标识持久化的key
    companion object {
        /**
         * Prefix only; the stored key appends the OrderFrom type, so each travel mode keeps its
         * own single record.
         */
        const val LABEL_SHOW_TIME = "xl.homeOrderTypeLabelShowTime"
    }

    private lateinit var binding: ModuleOrderLayoutHomeOrderTypeTabBinding
    private var defaultSelected = false
    private var cityId: String? = null
    private var tabInfo: DefaultBusinessTab? = null
    /**
     * Together with defaultSelected this hides the label of the tab preselected at first
     * initialization, even after it is deselected, until initialize changes these flags.
     */
    private var isFirstByDefault = true
    /**
     * Set only by setTabSelected, not by initialize, so the label check sees false here until the
     * owner selects the tab.
     */
    private var selected = false
    private var onTabClickListener: ((OrderFrom?, Boolean) -> Unit)? = null
    private var typeface: Typeface? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_home_order_type_tab,
            this, true
        )
        typeface = ResourcesCompat.getFont(context, R.font.misans_bold)
        binding.root.setClickListener {
            binding.firstTextView.setGone()
            // Saved on click, not on display, so the label keeps reappearing on later restyles
            // that day until the user taps this tab.
            getOrderFrom()?.let { saveLabelShowTime(it) }
            // Runs after the label is hidden and saved, so those effects remain even if the
            // listener drops the click.
            onTabClickListener?.invoke(getOrderFrom(), true)
        }
    }

    private fun getOrderFrom(): OrderFrom? {
        return OrderFrom.parseType(tabInfo?.businessCode)
    }

    /**
     * 初始化
     */
    fun initialize(
        defaultSelected: Boolean, cityId: String, tabInfo: DefaultBusinessTab, isFirstByDefault: Boolean
    ) {
        this.defaultSelected = defaultSelected
        this.cityId = cityId
        this.tabInfo = tabInfo
        this.isFirstByDefault = isFirstByDefault
        binding.secondTextView.text = tabInfo.tabName
        // Styles from the default flag, because selected has not been set yet at this point.
        updateTabStyle(defaultSelected)
    }

    /**
     * 设置tab是否选中
     * 若默认展示产品，曝光时默认处于选中状态
     */
    fun setTabSelected(selected: Boolean) {
        this.selected = selected
        updateTabStyle(selected)
    }

    /**
     * 根据是否被选中，更新样式
     */
    private fun updateTabStyle(selected: Boolean) {
        if (selected) {
            binding.iconView.setVisible()
            typeface?.let {
                binding.secondTextView.setTypeface(it)
            }
            binding.secondTextView.textSize = 16f
        } else {
            binding.iconView.setGone()
            binding.secondTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            binding.secondTextView.textSize = 14f
        }
        // Evaluated on every restyle, so selecting hides the label and deselecting can show it
        // again.
        if (shouldShowLabel()) {
            binding.firstTextView.text = tabInfo?.tab ?: ""
            binding.firstTextView.setVisible()
        } else {
            binding.firstTextView.setGone()
        }
    }

    fun orderFrom(): OrderFrom? {
        return getOrderFrom()
    }

    /**
     * 设置Tab点击监听器
     *
     * @param listener 回调函数。isFromUser，是否为用户点击
     */
    fun setOnTabClickListener(listener: ((OrderFrom?, Boolean) -> Unit)) {
        onTabClickListener = listener
    }

    /**
     * 是否展示Label
     * (true-展示; false-不展示)
     */
    private fun shouldShowLabel(): Boolean {
        // Tab未配置label,不展示
        if (tabInfo?.tab.isNullOrBlank()) {
            return false
        }
        // 首次初始化时默认选中的Tab,不展示
        if (isFirstByDefault && defaultSelected) {
            return false
        }
        // Tab已被选中,不展示
        if (selected) {
            return false
        }
        // 今日第一次才需要展示
        val orderFrom = getOrderFrom()
        val cityId = cityId ?: ""
        val labelText = tabInfo?.tab ?: ""
        return isFirstTimeOfToday(orderFrom, cityId, labelText)
    }

    /**
     * 今日是否是第一次
     */
    private fun isFirstTimeOfToday(orderFrom: OrderFrom?, cityId: String, label: String): Boolean {
        // For example, type 2 gives the prefix followed by _2, and a null OrderFrom gives the
        // suffix _null.
        val key = "${LABEL_SHOW_TIME}_${orderFrom?.type}"
        val oldShowTime = XlNewKv.getStringEnv(key)
        // No record for this type yet, so the label counts as unseen today.
        if (oldShowTime.isBlank()) {
            return true
        }
        val lastTimeModel = GsonUtils.fromJson(oldShowTime, LabelShowTime::class.java)
        // Only an exact match on type, city and label whose showTime falls today hides the label;
        // a record for city A seen today still shows the label in city B, and a null showTime is
        // checked as 0.
        var isFirstTimeOfToday = !(lastTimeModel.type == orderFrom?.type
                && lastTimeModel.cityId == cityId
                && lastTimeModel.label == label
                && TimeUtils.isToday(lastTimeModel.showTime ?: 0))
        return isFirstTimeOfToday
    }

    /**
     * 存储当前标签展示时间/cityId/label
     *
     * @param orderFrom 出行方式
     */
    private fun saveLabelShowTime(orderFrom: OrderFrom) {
        val labelText = tabInfo?.tab
        if (labelText.isNullOrBlank()) {
            return
        }
        // This timestamp is what TimeUtils.isToday compares on later checks.
        val labelShowTime = LabelShowTime(orderFrom.type, cityId, labelText, Aerial.currentTime())
        XlNewKv.putEnv("${LABEL_SHOW_TIME}_${orderFrom.type}", GsonUtils.toJson(labelShowTime))
    }

    /**
     * label 一天展示一次相关数据封装
     * type 出行ID
     * cityId 城市ID
     * label label内容
     * showTime label展示时间
     */
    private data class LabelShowTime(
        val type: Int?,
        val cityId: String?,
        val label: String?,
        val showTime: Long?
    )
}
