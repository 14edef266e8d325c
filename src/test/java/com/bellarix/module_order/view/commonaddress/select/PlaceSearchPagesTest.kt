package com.bellarix.module_order.view.commonaddress.select

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.sydavex.base.im.createLocationBusinessCall
import com.sydavex.mine.send_position.SendPositionActivity
import com.wellaria.zenverex.im.bean.LocationInfo
import com.wellaria.zenverex.xlmapbusiness.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Pages that find places for the user: a location sent into a chat, a common address saved from a search (and told in a toast). */
@RunWith(RobolectricTestRunner::class)
class PlaceSearchPagesTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun RecyclerView.row(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun aPlaceNearTheFixIsSentBackToTheChat() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.6071; longitude = 114.0240; accuracy = 8f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        backend.passPrivacyGate()
        val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
        // as the IM config's location call asks when the user taps "location" in a chat
        createLocationBusinessCall(SendPositionActivity::class.java, "sydavex://im/showPosition")
            .getCurrentLocation(mutableMapOf<String, Any>("order_uuid" to "order-1"), chat)
        val started = shadowOf(chat).nextStartedActivityForResult
        val send = Robolectric.buildActivity(SendPositionActivity::class.java, started.intent).setup().get()

        val list = send.findViewById<RecyclerView>(R.id.mbsp_send_pos_poi_list)
        waitUntil("the places near the fix") { list.row(0) != null }
        list.row(0)!!.performClick()
        send.findViewById<View>(R.id.mbsp_user_send_pos_send_btn).performClick()
        waitUntil("the send") { send.isFinishing }

        val sent = shadowOf(send).resultIntent.getSerializableExtra("locationInfo") as LocationInfo
        assertEquals("深圳北站", sent.locationName)
        assertEquals(114.029113, sent.location.lon, 1e-6)
        assertEquals("order-1", sent.extraPra["order_uuid"])
    }

    @Test
    fun aSearchedPlaceIsSavedAsHome() {
        backend.passPrivacyGate()
        backend.signIn()
        // as the manage page's add row opens it
        XlRouterProxy.newInstance("sydavex://setting/selectCommonAddress")
            .put("commonAddress", Bundle().apply { putInt("extra_page_type", 1) })
            .navigation(app)
        val page = Robolectric.buildActivity(SelectCommonAddressActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // first a place that is nowhere, then one that is: the empty text goes with the first search
        val empty = page.findViewById<TextView>(R.id.tv_empty_searchpoi)
        page.findViewById<EditText>(R.id.et_poi_search).setText("火星")
        waitUntil("nothing found") { empty.isShown && empty.text.toString() == "没有找到相关地点" }
        page.findViewById<EditText>(R.id.et_poi_search).setText("湾公园")
        val list = page.findViewById<RecyclerView>(R.id.rv_address)
        waitUntil("the places found") {
            list.row(0)?.findViewById<TextView>(R.id.textview_formatted_name)?.text?.toString() == "深圳湾公园"
        }
        assertFalse(empty.isShown)
        list.row(0)!!.findViewById<View>(R.id.mbsp_item_barrier).performClick()

        val labels = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.labelContainer)
        labels.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.submit).performClick()
        waitUntil("the saved address") { backend.server.addressNames("13812345678") == listOf("深圳湾公园") }
        // the address toast (its own layout: picture and message)
        waitUntil("the toast") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString() == "常用地址添加成功" }
    }
}
