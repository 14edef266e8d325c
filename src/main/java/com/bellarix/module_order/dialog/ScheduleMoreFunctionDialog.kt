/*
 * Builds an anchored popup titled 更多操作 that lays out schedule function menus in rows of four, each
 * with an icon, a name and a badge. Tapping a menu passes it to the action callback and then
 * closes the popup. show inflates the layout, has initView split the menus with divideList and
 * fill one horizontal container per row, then displays the window. menuMap keeps each menu's view
 * by type so that update can refresh its badge later. The two top-level functions send
 * more-operation click and exposure events through CommonSensor.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.FastClickHelper
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.module_order.R
import com.bellarix.popwindow.CommonPopUpWindow
import com.sydavex.base.sensor.CommonSensor

/**
 * Wraps the single order id and product type into one-element lists; a null orderSubType is sent
 * as an empty string.
 */
fun trackMoreOperationClick(
    orderUuid: String,
    moduleName: String,
    orderSubType: String?
) {
    CommonSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("module_name", moduleName)
        .putParams("product_type_list", listOf(orderSubType ?: ""))
        .build("more_operation_click")
        .track()
}

/**
 * Uses the same list wrapping as the click event, but sends no module name.
 */
fun showMoreOperationExpo(
    orderUuid: String,
    orderSubType: String?
) {
    CommonSensor.Builder()
        .putParams("order_id_list", listOf(orderUuid))
        .putParams("product_type_list", listOf(orderSubType ?: ""))
        .build("more_operation_expo")
        .track()
}

class ScheduleMoreFunctionDialog(val activity: AppCompatActivity, private val action: (ScheduleFunctionMenu) -> Unit) {
    private var popupWindow: CommonPopUpWindow? = null

    /**
     * Rebuilt on every show; if two menus share a type, the later view overwrites the earlier
     * entry.
     */
    private val menuMap = mutableMapOf<ScheduleFunctionMenuType, View>()

    fun show(menus: List<ScheduleFunctionMenu>, anchorView: View, onCloseClick: (() -> Unit)? = null) {
        if (activity.isActivityFinished()) return

        val contentView = LayoutInflater.from(activity).inflate(R.layout.module_order_dialog_schedule_more_function, null)

        initView(activity, contentView.findViewById(R.id.llFunctionMenu), menus)
        val title = "更多操作"
        popupWindow = CommonPopUpWindow(activity, title)
        popupWindow?.setCustomView(contentView)
        popupWindow?.setButttonVisible(false)
        popupWindow?.showPopup(anchorView)
        // The close handler is attached after showPopup; onCloseClick is optional and only runs
        // from the window's cancel button.
        popupWindow?.setCancelButtonClick {
            onCloseClick?.invoke()
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    private fun initView(
            context: Context,
            llRoot: LinearLayout?,
            menus: List<ScheduleFunctionMenu>
    ) {
        // Clearing both the root and the map lets repeated show calls start from an empty grid
        // instead of appending rows.
        llRoot?.removeAllViews()
        menuMap.clear()

        val menuRows = menus.divideList(4)
        menuRows.forEachIndexed { index, rowData ->
            val linearLayout = buildFunctionMenuContainer(context, index)
            rowData.forEach { menuData ->
                val functionMenuItemView = buildFunctionMenu(context, menuData)
                menuMap[menuData.type] = functionMenuItemView
                linearLayout.addView(functionMenuItemView)
            }
            llRoot?.addView(linearLayout)
        }
    }

    private fun buildFunctionMenuContainer(
            context: Context,
            index: Int
    ): LinearLayout {
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            clipChildren = false
            // With weightSum 4 and each item at zero width and weight 1, every item takes a
            // quarter of the row, so a short last row leaves empty slots instead of stretching.
            weightSum = 4f
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // setMargins takes raw pixels, so this top gap is 32 px, not dp.
                setMargins(0, 32, 0, 0)
            }
        }
    }

    private fun buildFunctionMenu(
            context: Context,
            menu: ScheduleFunctionMenu
    ): View {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_schedule_function_menu_dialog, null, false)
        val ivIconView = itemView.findViewById<ImageView>(R.id.ivFunctionIcon)
        val tvFunctionNameView = itemView.findViewById<TextView>(R.id.tvFunctionName)
        val tvBadgeNumView: TextView? = itemView.findViewById(R.id.tvBadgeNum)

        itemView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1f }

        itemView.setOnClickListener {
            // FastClickHelper ignores rapid repeat taps; otherwise the action runs first and the
            // popup then closes.
            if (!FastClickHelper.getInstance().isFastClick(it)) {
                action.invoke(menu)
                dismiss()
            }
        }
        ivIconView.setImageResource(menu.icon)
        tvFunctionNameView.text = menu.text
        tvBadgeNumView?.let {
            // A badge of zero or less hides the badge but keeps its space, because visibility
            // returns INVISIBLE rather than GONE.
            it.visibility = visibility { menu.badge > 0 }
        }
        // Counts from 1 to 99 show as digits, and larger ones such as 120 show the ellipsis.
        // Values of 0 or below also get the ellipsis text, but it stays hidden.
        tvBadgeNumView?.text = if (menu.badge in 1..99) {
            menu.badge.toString()
        } else {
            "···"
        }
        return itemView
    }

    /**
     * Applies the same badge rules to a view stored by initView; it does nothing if the type was
     * not built in the last show.
     */
    private fun update(type: ScheduleFunctionMenuType, badge: Int) {
        val itemView = menuMap[type]
        val tvBadgeNumView: TextView? = itemView?.findViewById(R.id.tvBadgeNum)
        tvBadgeNumView?.let {
            it.visibility = visibility { badge > 0 }
        }
        tvBadgeNumView?.text = if (badge in 1..99) {
            badge.toString()
        } else {
            "···"
        }
    }

    private fun visibility(predicate: () -> Boolean): Int {
        return if (predicate.invoke() == true) View.VISIBLE else View.INVISIBLE
    }

    // 按 length 个一组切分列表
    private fun <T> List<T>.divideList(length: Int): List<List<T>> {
        // The row count is the ceiling of size over length, e.g. 10 menus give (10 + 3) / 4 = 3
        // rows. Each row is a subList view with its end clamped to size, so row 2 covers indices 8
        // until 10. An empty list returns no rows.
        return when {
            this.isEmpty() -> emptyList()
            else ->
                ((this.size + length - 1) / length).let {
                    (0 until it).map { index ->
                        this.subList(index * length, (index * length + length).coerceAtMost(this.size))
                    }
                }
        }
    }
}
