/*
 * Reports card exposure through the delegate, but only for card indices not yet reported;
 * lastExpoIndex holds the next unreported index. Scroll callbacks enter through onScrollDone,
 * which schedules checkScrollStopRunnable. That runnable polls every 500 ms until currentScrollY
 * stops changing, then reports. A changed price model resets lastExpoIndex after a 1000 ms
 * debounce, so the visible cards are reported again. onDestroy drops any pending runnable.
 */
package com.bellarix.module_order.view.order_confirm.util

import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import kotlin.math.abs

/**
 * 多车型卡片曝光、滚动完成等逻辑。
 */
class CategoryScrollExpoHelper(private val delegate: CategoryExpoDelegate) {

    interface CategoryExpoDelegate {
        fun getVisibleChildIndices(): List<Int>
        fun expoSublist(isFirstScreen: Boolean, expoIndexList: List<Int>)
        fun postDelayed(runnable: Runnable, delayMs: Long)
        fun removeCallbacks(runnable: Runnable)
        val slidingPaneHeight: Int
        val orderConfirmButtonHeight: Int
        val overlapOffset: Int
        fun scrollTipIsVisible(): Boolean
    }

    /**
     * Next index that has not been reported; every index below it counts as already exposed.
     */
    var lastExpoIndex: Int = 0
    var lastCurrentScrollY: Int = 0
    /**
     * Marks the first stop-triggered report as first screen. It is cleared after that report even
     * if nothing was reported, but not when no card was visible.
     */
    var firstExpo: Boolean = true
    var hideScrollTips: Boolean = false
    var lastModel: MCPriceCalcModel? = null
    var lastMapBottom: Int = 0
    /**
     * Read by checkScrollStopRunnable. onScrollDone does not write it, so the caller must keep it
     * current.
     */
    var currentScrollY: Int = 0

    private val checkScrollStopRunnable: Runnable = object : Runnable {
        override fun run() {
            // Equal positions in two reads 500 ms apart count as the scroll having stopped.
            // Otherwise the position is saved and the check is rescheduled.
            if (lastCurrentScrollY == currentScrollY) {
                val expoIndexList = delegate.getVisibleChildIndices()
                if (expoIndexList.isEmpty()) return
                DevLog.logD("CategoryScrollExpoHelper", "onScrollDone : 是否首次渲染完成:$firstExpo  $expoIndexList")
                expoSublistIfNeeded(firstExpo || delegate.scrollTipIsVisible(), expoIndexList)
                firstExpo = false
            } else {
                lastCurrentScrollY = currentScrollY
                delegate.postDelayed(this, 500L)
            }
        }
    }

    private val priceCalcExpoRunnable: Runnable = Runnable {
        // Resetting to 0 makes the next call report every card from index 0 up to the last visible
        // one again.
        lastExpoIndex = 0
        val expoIndexList = delegate.getVisibleChildIndices()
        DevLog.logD("CategoryScrollExpoHelper", "发生了重新计价 expoIndexs:$expoIndexList hideScrollTips:$hideScrollTips")
        expoSublistIfNeeded(delegate.scrollTipIsVisible(), expoIndexList)
    }

    fun onScrollDone(currentScrollY: Int, onMapBottomUpdated: ((Int) -> Unit)? = null) {
        val scrollY = currentScrollY
        // Example: pane 800, scrollY -200, button 120 and overlap 20 give 800 - 200 + 120 + 20 =
        // 740.
        val bottom = delegate.slidingPaneHeight - abs(scrollY) + delegate.orderConfirmButtonHeight + delegate.overlapOffset
        onMapBottomUpdated?.invoke(bottom)
        DevLog.logD("CategoryScrollExpoHelper", "onScrollDone : bottom:$bottom currentScrollY:$scrollY")
        // Removing first keeps only one pending check, so a burst of scroll events restarts the
        // 500 ms wait.
        delegate.removeCallbacks(checkScrollStopRunnable)
        delegate.postDelayed(checkScrollStopRunnable, 500L)
    }

    fun scrollViewScrollDone() {
        val expoIndexList = delegate.getVisibleChildIndices()
        DevLog.logD("CategoryScrollExpoHelper", "scrollview滚动之后完成 $expoIndexList")
        expoSublistIfNeeded(delegate.scrollTipIsVisible(), expoIndexList)
    }

    fun onPriceCalcInfoUpdate(model: MCPriceCalcModel) {
        // The first model is only stored. A later model that differs by equals schedules the
        // re-report, and repeated changes within 1000 ms collapse into one.
        if (lastModel != null && lastModel != model) {
            delegate.removeCallbacks(priceCalcExpoRunnable)
            delegate.postDelayed(priceCalcExpoRunnable, 1000L)
        }
        lastModel = model
    }

    fun onDestroy() {
        delegate.removeCallbacks(priceCalcExpoRunnable)
        delegate.removeCallbacks(checkScrollStopRunnable)
    }

    private fun expoSublistIfNeeded(isFirstScreen: Boolean, expoIndexList: List<Int>) {
        // Takes the last element as the largest, so the list must be in ascending order. An empty
        // list gives -1, which reports nothing.
        val maxExpoIndex = expoIndexList.lastOrNull() ?: -1
        if (maxExpoIndex >= lastExpoIndex) {
            // The range fills gaps: with lastExpoIndex 3 and visible [6, 7] it reports 3..7 and
            // sets lastExpoIndex to 8. A later visible [1, 2] then reports nothing.
            val currentExpoIndex = (lastExpoIndex..maxExpoIndex).toList()
            delegate.expoSublist(isFirstScreen, currentExpoIndex)
            lastExpoIndex = (expoIndexList.lastOrNull() ?: -1) + 1
        }
    }
}
