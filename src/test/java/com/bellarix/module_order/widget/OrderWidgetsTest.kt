package com.bellarix.module_order.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.lib_common_base.model.DriverConsultVOList
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The order page's small widgets: the banner indicator, the matching banners and the bargain list. */
@RunWith(RobolectricTestRunner::class)
class OrderWidgetsTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun indicatorRedrawsWhenOnlyTheSelectionMoves() {
        val indicator = BusinessViewIndicator(activity)
        indicator.updateIndicator(3, 0)
        indicator.measure(0, 0)
        indicator.layout(0, 0, indicator.measuredWidth, indicator.measuredHeight)
        indicator.draw(Canvas(Bitmap.createBitmap(indicator.measuredWidth, indicator.measuredHeight, Bitmap.Config.ARGB_8888)))

        indicator.updateIndicator(3, 1)

        assertTrue(indicator.isDirty)
    }

    @Test
    fun subsidyOnlyMatchingOrderAddsNoBlankBanner() {
        val order = Gson().fromJson("""{"orderUuid":"o1","orderStatus":0,"totalDriverSubsidyFen":300}""", OrderInfoModel::class.java)
        val view = InformationExtensionView(activity)

        view.initialize(order) {}

        assertEquals(0, view.findViewById<ViewFlipper>(R.id.viewFlipper).childCount)
    }

    @Test
    fun twoRowsGoneInOneTickAreRemovedAtTheirOwnPlaces() {
        val view = OrderBargainView(activity)
        val adapter = view.findViewById<RecyclerView>(R.id.rvDriver).adapter as OrderBargainView.BargainDriverAdapter
        val later = (System.currentTimeMillis() + 600_000).toString()
        val rows = listOf("a", "b", "c").map {
            DriverConsultVOList(1L, "o1", 1L, it, 3, 0, "王", 0, "1km", 1, "0", later)
        }
        adapter.setData(rows)
        val shown = rows.toMutableList()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                repeat(itemCount) { shown.removeAt(positionStart) }
            }
        })

        view.handleBargainDrivers(listOf(rows[1]))

        assertEquals(listOf(rows[1]), shown)
        assertEquals(shown, adapter.getData())

        // a row that changed and expired in the same tick goes too
        val expired = rows[1].copy(bargainInvalidAt = "1")
        adapter.setData(listOf(rows[0], expired))
        shown.apply { clear(); addAll(adapter.getData()) }
        view.handleBargainDrivers(listOf(rows[0], expired.copy(markupFen = 5)))

        assertEquals(listOf(rows[0]), shown)
        assertEquals(shown, adapter.getData())
    }
}
