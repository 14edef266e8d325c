/*
 * Finds which child views of a container lie fully inside its visible area and turns those indices
 * into exposure reports. getVisibleChildIndices yields indices in ascending order, and the scroll
 * helper relies on that to read the largest from the end. expoSublist maps the indices onto the
 * category list and passes the matching cards, with their estimated times, to orderSubtypeExpo.
 */
package com.bellarix.module_order.view.order_confirm.util

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.module_order.view.order_confirm.orderSubtypeExpo
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

/**
 * 多车型卡片可见性与曝光内容计算。
 */
object CategoryVisibleChildHelper {

    /**
     * 计算 [container] 中当前完全可见的子 View 的 index 列表。
     */
    fun getVisibleChildIndices(container: ViewGroup): List<Int> {
        val result = mutableListOf<Int>()
        val containerRect = Rect()
        // A container with no visible area on screen yields an empty list.
        if (!container.getGlobalVisibleRect(containerRect)) return result
        val childLocation = IntArray(2)
        for (i in 0 until container.childCount) {
            val childView = container.getChildAt(i)
            // Children that are invisible or gone are skipped, but their index still counts, so
            // result indices stay aligned with the child order.
            if (childView.visibility != View.VISIBLE) continue
            childView.getLocationOnScreen(childLocation)
            val childRect = Rect(
                childLocation[0],
                childLocation[1],
                childLocation[0] + childView.width,
                childLocation[1] + childView.height
            )
            // Partly clipped children are left out; only fully contained ones count.
            if (containerRect.contains(childRect)) {
                result.add(i)
            }
        }
        return result
    }

    /**
     * 根据 [expoIndexList] 从 [categoryList] 取出需要曝光的子列表，并调用曝光上报。
     */
    fun expoSublist(
        categoryList: List<MultiCategoryInfo>,
        priceCalcModel: MCPriceCalcModel?,
        isFirstScreen: Boolean,
        expoIndexList: List<Int>,
        pageName: String
    ) {
        // Indices past the end of categoryList are dropped; the scroll helper's gap-filling range
        // can produce them.
        val expoCategoryList = expoIndexList.mapNotNull { categoryList.getOrNull(it) }
        DevLog.logD("CategoryScrollExpoHelper", "expoCategoryList ${expoCategoryList.map { it.priceInfo?.orderSubType.orEmpty() }} isFirstScreen:$isFirstScreen")
        if (expoCategoryList.isEmpty()) return
        // Built in the same order as expoCategoryList, so each time lines up with its card by
        // position.
        val estimatedTimes = expoCategoryList.map { it.priceInfo.priceCalcEta.orEmpty() }
        orderSubtypeExpo(
            priceCalcModel,
            expoCategoryList,
            pageName,
            estimatedTimes,
            isFirstScreen
        )
    }
}
