package com.sydavex.mine.send_position

import android.widget.TextView
import com.amap.api.maps.MapView
import com.sydavex.base.im.createLocationBusinessCall
import com.wellaria.zenverex.im.bean.IMLocation
import com.wellaria.zenverex.im.bean.LocationInfo
import com.wellaria.zenverex.xlmapbusiness.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A location message tapped in the chat opens the show-position page at that place. */
@RunWith(RobolectricTestRunner::class)
class ShowPositionActivityTest {

    @Test
    fun theSharedPlaceIsShownWithItsMarker() {
        val shared = LocationInfo().apply {
            locationName = "会展中心"
            locationAddress = "福华三路"
            location = IMLocation().apply { lat = 22.533; lon = 114.055 }
            extraPra = hashMapOf<String, Any>("order_uuid" to "order-1")
        }
        // as the IM config's location call built by XLImManager.init does
        createLocationBusinessCall(SendPositionActivity::class.java, "sydavex://im/showPosition").showCurrentLocation(shared)

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = Robolectric.buildActivity(ShowPositionActivity::class.java, intent).setup().get()

        assertEquals("会展中心", page.findViewById<TextView>(R.id.mbsp_show_pos_name).text.toString())
        val markers = page.findViewById<MapView>(R.id.mbsp_show_pos_mapview).map.mapScreenMarkers
        assertEquals(1, markers.size)
        assertEquals(114.055, markers[0].position.longitude, 1e-9)
    }
}
