package com.bellarix.module_order.view.poi_search

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.view.city_choose.CityChooseActivity
import com.bellarix.module_order.view.city_choose.CityChooseRepository
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.lib_common_base.model.CityInfoModel
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.GsonUtil
import com.wellaria.zenverex.xlmap.common.model.Stop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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

/**
 * Address search: a destination picked in an open city goes on to the confirm page with both stops; the
 * city name opens the city choice; the places of the user's orders are offered as history, deleted by a swipe.
 */
@RunWith(RobolectricTestRunner::class)
class PoiSearchActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private val app = RuntimeEnvironment.getApplication()

    /** The destination search as the home opens it, from a start in Shenzhen. */
    private fun openDestinationSearch(): ActivityController<PoiSearchActivity> {
        val cities = MutableLiveData<com.sydavex.http.vo.DataWrapper>()
        CityChooseRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).cityOpenList(MutableLiveData(), cities)
        waitUntil("the open cities") { cities.value != null }
        return Robolectric.buildActivity(PoiSearchActivity::class.java, Intent(app, PoiSearchActivity::class.java)
            .putExtra(PoiSearchActivity.KEY_FROM, 1)
            .putExtra(PoiSearchActivity.KEY_START_POI, GsonUtil.toJson(BackendFixture.FROM).replace("\"city\":\"\"", "\"city\":\"深圳\""))).setup()
    }

    /** A finger on the view: the touch goes up to the nearest view that listens for taps. */
    private fun View.tap() {
        var v: View = this
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** A finger down near the view's right edge, moved left across it, and up. */
    private fun View.swipeLeft() {
        val y = height / 2f
        val t = SystemClock.uptimeMillis()
        listOf(0.95f, 0.7f, 0.4f, 0.1f).forEachIndexed { i, f ->
            dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, width * f, y, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, width * 0.1f, y, 0))
    }

    private fun RecyclerView.rows(): List<View> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.shows(text: String) = findViewById<TextView>(com.wellaria.zenverex.xlmapbusiness.R.id.textview_formatted_name)?.text?.toString() == text

    @Test
    fun aPickedDestinationOpensTheConfirmPage() {
        val activity = openDestinationSearch().get()
        // the label shows the start stop's city
        val city = activity.findViewById<TextView>(com.wellaria.zenverex.xlmapbusiness.R.id.tv_city)
        assertTrue(city.isShown && city.text.toString() == "深圳")

        // what the search view reports for a tapped result
        activity.onClickPoiItem(1, listOf(BackendFixture.DEST))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(NewOrderConfirmActivity::class.java.name, next.component!!.className)
        assertEquals(BackendFixture.FROM.name, GsonUtil.fromJson(next.getStringExtra("fromPoi"), Stop::class.java).name)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCityNameOpensTheCityChoice() {
        val activity = openDestinationSearch().get()
        activity.findViewById<TextView>(com.wellaria.zenverex.xlmapbusiness.R.id.tv_city).tap()

        assertEquals(CityChooseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theResultsEndWithALinkToReportAMissingAddress() {
        backend.passPrivacyGate()
        // the city the home located and chose
        LocalCommonRepository.saveSelectedCity(CityInfoModel(cityId = 1001, name = "深圳", businessCityList = null))
        val activity = openDestinationSearch().get()
        activity.findViewById<EditText>(com.wellaria.zenverex.xlmapbusiness.R.id.et_poi_search).setText("深圳湾")
        val list = activity.findViewById<RecyclerView>(com.wellaria.zenverex.xlmapbusiness.R.id.rv_poi_list)
        var link: TextView? = null
        waitUntil("the results' footer") {
            link = list.rows().firstNotNullOfOrNull { it.findViewById<TextView>(com.wellaria.zenverex.xlmapbusiness.R.id.tv_upload) }
            link != null
        }
        assertEquals("找不到地址？点此上报", link!!.text.toString())
    }

    @Test
    fun aPlacedOrdersDestinationIsOfferedAndASwipeDeletesIt() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.placeOrder()
        val list = openDestinationSearch().get().findViewById<RecyclerView>(com.wellaria.zenverex.xlmapbusiness.R.id.rv_poi_list)
        waitUntil("the history") { list.rows().any { it.shows(BackendFixture.DEST.name) } }
        val row = list.rows().first { it.shows(BackendFixture.DEST.name) }
        val delete = row.findViewById<View>(com.wellaria.zenverex.xlmapbusiness.R.id.btn_delete)
        assertFalse(delete.isShown)

        row.findViewById<View>(com.wellaria.zenverex.xlmapbusiness.R.id.delete_layout).swipeLeft()
        assertTrue(delete.isShown)
        delete.performClick()
        waitUntil("the delete") { backend.server.received("user-addr-api/v1/deleteHistoryAddress") == 1 }

        // the search opened again: nothing is left, the page asks for an address
        val again = openDestinationSearch().get()
        val tips = again.findViewById<TextView>(com.wellaria.zenverex.xlmapbusiness.R.id.tv_input_address_tips)
        waitUntil("the empty history") { tips.isShown && tips.text.toString() == "请输入地址搜索" }
    }
}
