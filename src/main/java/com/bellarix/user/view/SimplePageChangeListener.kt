package com.bellarix.user.view

import androidx.viewpager.widget.ViewPager

/**
 * Empty onPageScrolled and onPageSelected let implementers override only onPageScrollStateChanged,
 * which stays abstract.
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

}
