package com.bellarix.user.view

import androidx.viewpager.widget.ViewPager

/**
 * Empty bodies let implementers override only the callbacks they need.
 */
abstract interface SimplePageChangeListener : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

}
