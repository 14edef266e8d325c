package com.bellarix.security.widget

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 卡片 ViewPager 的内边距随页码改变后，按新的页宽把当前页滚回正确位置。
 */
class ViewPagerLayoutChangeListener(private val viewPager: ViewPager) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val pageWidth = viewPager.measuredWidth - viewPager.paddingLeft - viewPager.paddingRight
        if (pageWidth <= 0) return
        val target = viewPager.currentItem * (pageWidth + viewPager.pageMargin)
        if (viewPager.scrollX != target) {
            viewPager.scrollTo(target, viewPager.scrollY)
        }
    }
}
