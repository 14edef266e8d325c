package com.sydavex.mine.schedule

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.user.view.LauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** My trips from the Mine tab: a finished trip's row shows with its words, a pull reloads the list, and batch delete (its bar shown only in batch mode) takes it off the stand-in's list. */
@RunWith(RobolectricTestRunner::class)
class ScheduleActivityTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private var home: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun shownTexts(v: View): List<String> = if (!v.isShown) emptyList()
        else if (v is TextView) listOf(v.text.toString())
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownTexts(g.getChildAt(it)) } }.orEmpty()

    @Test
    fun finishedTripShowsAndBatchDeleteRemovesIt() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.server.topUp("13812345678", 100_000, 0)
        val trip = backend.placeOrder()
        repeat(4) { backend.server.advance(trip) }
        home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val activity = home!!.get()
        waitUntil("the tabs") { activity.findViewById<View>(R.id.clTabMine)?.isShown == true }
        activity.findViewById<View>(R.id.clTabMine).performClick()
        waitUntil("the mine tab") { activity.supportFragmentManager.findFragmentByTag("tag_mine")?.isVisible == true }
        shadowOf(app).clearNextStartedActivities()
        activity.findViewById<View>(R.id.mOrderList).performClick()
        val trips = Robolectric.buildActivity(ScheduleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val list = trips.binding().recyclerView
        waitUntil("the trip row") { list.findViewById<TextView>(com.sydavex.mine.R.id.tvTitle) != null }
        assertEquals("终点：会展中心", list.findViewById<TextView>(com.sydavex.mine.R.id.tvTitle).text.toString())
        // the row's state, time and car type, and its buttons by their words
        var row: View = list.findViewById(com.sydavex.mine.R.id.tvTitle)
        while (row.parent !== list) row = row.parent as View
        assertEquals("已完成", row.findViewById<TextView>(com.sydavex.mine.R.id.tvLabel).text.toString())
        assertTrue(row.findViewById<TextView>(com.sydavex.mine.R.id.tvStatus).text.matches(Regex("时间：\\d\\d月\\d\\d日 \\d\\d:\\d\\d")))
        assertEquals("网约车｜经济型", row.findViewById<TextView>(com.sydavex.mine.R.id.tvCount).text.toString())
        assertEquals(listOf("开发票", "再来一单", "呼叫返程"), shownTexts(row.findViewById(com.sydavex.mine.R.id.oneMoreOrderView)))
        // a long press offers to delete the trip
        row.performLongClick()
        val popup = ShadowDialog.getLatestDialog() as ScheduleDeleteDialog
        assertTrue("删除" in shownTexts(popup.window!!.decorView))
        // its confirm says what it asks; cancelled
        popup.findViewById<View>(com.sydavex.mine.R.id.cl_root).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("删除提示", "确定删除该行程记录吗？"), shownTexts(confirm.window!!.decorView).take(2))
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // outside batch mode the delete bar stays hidden; a pull on the list asks for it again
        assertFalse(trips.binding().selectAll.isShown || trips.binding().btDel.isShown)
        val asked = backend.server.received("user.order.list")
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f).forEach { (a, y) ->
            trips.binding().swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 100f, y, 0))
        }
        waitUntil("the list asked again") { backend.server.received("user.order.list") > asked }
        // more -> 批量删除 shows the bar with 全选 and 删除
        trips.findViewById<View>(com.sydavex.mine.R.id.ivRightAction).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.sydavex.mine.R.id.tvDel).performClick()
        assertTrue(trips.binding().selectAll.isShown && trips.binding().btDel.isShown)
        trips.binding().selectAll.performClick()
        trips.binding().btDel.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the list asked again is empty at the stand-in
        waitUntil("the empty list") { list.findViewById<TextView>(com.sydavex.mine.R.id.title)?.text == "暂无数据" }
        assertEquals(1, backend.server.received("user.order.travel.delete.batch"))
    }

    @Test
    fun cancellingBatchModeBringsBackTheMoreIcon() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.server.topUp("13812345678", 100_000, 0)
        val trip = backend.placeOrder()
        repeat(4) { backend.server.advance(trip) }
        home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val activity = home!!.get()
        waitUntil("the tabs") { activity.findViewById<View>(R.id.clTabMine)?.isShown == true }
        activity.findViewById<View>(R.id.clTabMine).performClick()
        waitUntil("the mine tab") { activity.supportFragmentManager.findFragmentByTag("tag_mine")?.isVisible == true }
        shadowOf(app).clearNextStartedActivities()
        activity.findViewById<View>(R.id.mOrderList).performClick()
        val trips = Robolectric.buildActivity(ScheduleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = trips.binding().recyclerView
        waitUntil("the trip row") { list.findViewById<TextView>(com.sydavex.mine.R.id.tvTitle) != null }
        val more = trips.findViewById<View>(com.sydavex.mine.R.id.ivRightAction)
        val rightText = trips.findViewById<TextView>(com.sydavex.mine.R.id.tvRightText)

        // batch mode swaps the more icon for 取消; 取消 swaps it back
        more.performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(com.sydavex.mine.R.id.tvDel).performClick()
        assertFalse(more.isShown)
        assertTrue(rightText.isShown && rightText.text == "取消")
        rightText.performClick()
        assertTrue(more.isShown)
        assertFalse(rightText.isShown)
    }
}
