package com.bellarix.user.view

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.CityBusinessLineModelItem
import com.bellarix.module_order.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainBusinessLineViewTest {

    private fun lines(count: Int) = CityBusinessLineModel().apply {
        for (i in 1..count) {
            add(CityBusinessLineModelItem("", "code$i", "业务$i", "", "$i", "", "", 0, "", "", "", ""))
        }
    }

    @Test
    fun sevenBusinessLinesMakeTwoPagesWithAnIndicator() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MainBusinessLineView(activity)
        view.bindData(lines(7))

        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.indicator).visibility)
    }

    @Test
    fun aSingleBusinessLineIsOneClickableEntry() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MainBusinessLineView(activity)
        val clicked = mutableListOf<String>()
        view.bindData(lines(1)) { clicked.add(it.businessCode) }

        assertEquals(View.GONE, view.findViewById<View>(R.id.viewPager).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.singleGroup).visibility)
        view.performClick()
        assertEquals(listOf("code1"), clicked)
    }
}
