/*
 * Sizes the bottom sliding card from the measured heights of its first-screen category rows. The
 * content height is clamped between 40% and 70% of the root height, minus the confirm button when
 * it is visible. The result sets the card's visible and minimum heights and decides whether the
 * bottom scroll view gets a fixed height. Both methods read measured sizes, so they give
 * meaningful results only after a measure pass. The full-mode variant also sets the card's top
 * offset and uses an 80% threshold to fix the scroll height.
 */
package com.bellarix.module_order.view.order_confirm.util

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.sydavex.base.view.BottomCardLayout
import com.sydavex.base.view.BottomScrollView
import com.sydavex.base.view.HeightChangeLinearLayout
import com.bellarix.llandroidutilcode.util.SizeUtils
import kotlin.math.max
import kotlin.math.min

/**
 * 多车型列表底部卡片可见高度计算。
 */
object VisibleHeightCalculator {

    /**
     * Runs in order: adjusts the float view margin, sums the first-screen row heights, clamps that
     * sum into the visible-height range, and updates the card's stages and the scroll view height.
     */
    fun updateVisibleHeight(
        root: View,
        contentView: LinearLayout,
        llMultiSelectCategory: HeightChangeLinearLayout,
        slidingPaneLayout: BottomCardLayout,
        scvBottom: BottomScrollView,
        flFloatView: View,
        orderConfirmButton: View,
        firstScreenCategoryCount: Int?
    ) {
        val visibleOffset24dp = SizeUtils.dp2px(24f)
        val isFloatViewVisible = flFloatView.measuredHeight > 0
        // A float view with nonzero measured height is pulled down 24 dp so it overlaps the card;
        // with zero height the margin returns to 0.
        val expectedBottomMargin = if (isFloatViewVisible) -visibleOffset24dp else 0
        val layoutParams = flFloatView.layoutParams as ViewGroup.MarginLayoutParams
        if (layoutParams.bottomMargin != expectedBottomMargin) {
            layoutParams.bottomMargin = expectedBottomMargin
            val observer = llMultiSelectCategory.viewTreeObserver
            if (observer.isAlive) {
                // The margin change is applied by relayout at the next pre-draw. The listener
                // removes itself so it fires once, and returning false skips that frame so the new
                // layout is drawn instead.
                observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        observer.removeOnPreDrawListener(this)
                        llMultiSelectCategory.requestLayout()
                        return false
                    }
                })
            }
        }
        // Only the part of the float view not covered by the 24 dp overlap adds to the card
        // height.
        val floatViewDecrease = if (isFloatViewVisible) {
            flFloatView.measuredHeight - visibleOffset24dp
        } else {
            0
        }
        // Without a count, the first 6 rows are summed. The loop adds the measured heights of at
        // most that many children.
        val firstScreenCount = firstScreenCategoryCount ?: 6
        var contentHeight = 0
        for (i in 0 until contentView.childCount) {
            if (i < firstScreenCount) {
                contentHeight += contentView.getChildAt(i).measuredHeight
            }
        }
        contentHeight += floatViewDecrease
        val totalHeight = root.height
        // Example: root 2000 with a visible 150 px button gives max 1400 - 150 = 1250 and min 800
        // - 150 = 650.
        val maxVisible = (totalHeight * 0.7 -
            if (orderConfirmButton.visibility == View.VISIBLE) orderConfirmButton.measuredHeight else 0).toInt()
        val minVisible = (totalHeight * 0.4 -
            if (orderConfirmButton.visibility == View.VISIBLE) orderConfirmButton.measuredHeight else 0).toInt()
        // Clamps the content height into [minVisible, maxVisible]: with the numbers above, content
        // 900 stays 900, 500 becomes 650 and 1500 becomes 1250.
        val visibleMax = max(minVisible, min(contentHeight, maxVisible))

        val firstChild = scvBottom.getChildAt(0)
        val scrollViewMaxHeight = firstChild?.measuredHeight ?: 0
        val paneHeight = slidingPaneLayout.measuredHeight - floatViewDecrease
        val hasScrollOverflow = scrollViewMaxHeight > paneHeight && paneHeight > 0

        slidingPaneLayout.updateVisibleHeight(visibleMax)
        // A second, lower stop is enabled only when content is taller than the minimum. Otherwise
        // the card has one stage.
        if (visibleMax > minVisible) {
            slidingPaneLayout.setEnableMultistageScroller(true)
            slidingPaneLayout.updateMiniVisibleHeight(minVisible)
        } else {
            slidingPaneLayout.setEnableMultistageScroller(false)
        }
        // Content taller than a measured pane gets a fixed height so it scrolls inside the pane;
        // otherwise the view wraps its content.
        val targetHeight = if (hasScrollOverflow) paneHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        // Layout is requested only on an actual change, so repeated calls do not trigger extra
        // passes.
        if (scvBottom.layoutParams.height != targetHeight) {
            scvBottom.layoutParams.height = targetHeight
            scvBottom.requestLayout()
        }
    }

    /** 全屏模式下最大可见高度比例 */
    private const val FULL_MODE_GROUP_1 = 0.7
    /** 全屏模式下内容高度超过该比例时固定滚动区域高度 */
    private const val FULL_MODE_GROUP_2 = 0.8
    /** 全屏模式下最小可见高度比例 */
    private const val FULL_MODE_GROUP_3 = 0.4

    /**
     * Same steps as updateVisibleHeight, plus three changes. It passes the float view's extra
     * height to the card as its top offset. It also fixes the scroll height when the card's child
     * exceeds 80% of the root. Its fixed height is the full card height rather than that height
     * minus the float view.
     */
    fun updateVisibleHeightFullMode(
        root: View,
        contentView: LinearLayout,
        llMultiSelectCategory: HeightChangeLinearLayout,
        slidingPaneLayout: BottomCardLayout,
        scvBottom: BottomScrollView,
        flFloatView: View,
        orderConfirmButton: View,
        firstScreenCategoryCount: Int?
    ) {

        val visibleOffset24dp = SizeUtils.dp2px(24f)
        val isFloatViewVisible = flFloatView.measuredHeight > 0
        val expectedBottomMargin = if (isFloatViewVisible) -visibleOffset24dp else 0
        val layoutParams = flFloatView.layoutParams as ViewGroup.MarginLayoutParams
        if (layoutParams.bottomMargin != expectedBottomMargin) {
            layoutParams.bottomMargin = expectedBottomMargin
            val observer = llMultiSelectCategory.viewTreeObserver
            if (observer.isAlive) {
                observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        observer.removeOnPreDrawListener(this)
                        llMultiSelectCategory.requestLayout()
                        return false
                    }
                })
            }
        }
        val floatViewDecrease = if (isFloatViewVisible) flFloatView.measuredHeight - visibleOffset24dp else 0
        val firstScreenCount = firstScreenCategoryCount ?: 6
        var contentHeight = 0
        for (i in 0 until contentView.childCount) {
            if (i < firstScreenCount) {
                contentHeight += contentView.getChildAt(i).measuredHeight
            }
        }
        contentHeight += floatViewDecrease
        val totalHeight = root.height
        val maxVisibleGroup1 = (totalHeight * FULL_MODE_GROUP_1 -
        if (orderConfirmButton.visibility == View.VISIBLE) orderConfirmButton.measuredHeight else 0).toInt()
        val maxVisibleGroup2 = (totalHeight * FULL_MODE_GROUP_2 -
                if (orderConfirmButton.visibility == View.VISIBLE) orderConfirmButton.measuredHeight else 0).toInt()
        val minVisible = (totalHeight * FULL_MODE_GROUP_3 -
                if (orderConfirmButton.visibility == View.VISIBLE) orderConfirmButton.measuredHeight else 0).toInt()
        val visibleMax = max(minVisible, min(contentHeight, maxVisibleGroup1))
        val firstChild = scvBottom.getChildAt(0)
        val scrollViewMaxHeight = firstChild?.measuredHeight ?: 0
        val paneHeight = slidingPaneLayout.measuredHeight - floatViewDecrease
        val hasScrollOverflow = scrollViewMaxHeight > paneHeight && paneHeight > 0
        // The card receives the same float-view height that is added to the content height.
        slidingPaneLayout.suckTopOffsetHeight = floatViewDecrease
        slidingPaneLayout.updateVisibleHeight(visibleMax)
        if (visibleMax > minVisible) {
            slidingPaneLayout.setEnableMultistageScroller(true)
            slidingPaneLayout.updateMiniVisibleHeight(minVisible)
        } else {
            slidingPaneLayout.setEnableMultistageScroller(false)
        }
        // Example: root 2000 with a visible 150 px button gives a threshold of 1600 - 150 = 1450,
        // so a 1500 px child fixes the height even without overflow.
        val targetHeight = if (hasScrollOverflow || slidingPaneLayout.childHeight() > maxVisibleGroup2)
            slidingPaneLayout.measuredHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        if (scvBottom.layoutParams.height != targetHeight) {
            scvBottom.layoutParams.height = targetHeight
            scvBottom.requestLayout()
            // After the scroll height changes, the category layout is laid out once more at the
            // next pre-draw, the same way as after the margin change.
            val observer1 = llMultiSelectCategory.viewTreeObserver
            if (observer1.isAlive) {
                observer1.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        observer1.removeOnPreDrawListener(this)
                        llMultiSelectCategory.requestLayout()
                        return false
                    }
                })
            }
        }
    }
}
