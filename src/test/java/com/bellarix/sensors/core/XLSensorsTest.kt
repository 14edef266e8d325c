package com.bellarix.sensors.core

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XLSensorsTest {

    @Test
    fun appStartCarriesDriverIdsAndActivePropertiesFillOnlyMissingKeys() {
        XLSensors.init(
            XLSensorsConfig().application(RuntimeEnvironment.getApplication())
                .serverUrl("https://uba.rideapp.example/sa?project=appuser")
                .deviceId("dev-1").driverId("d7").driverFid("f7")
        )
        XLSensors.collector().setTrackActiveSuperProperties { JSONObject().put("city", "SZ").put("page", "home") }

        XLSensors.collector().track("\$AppStart") { it.put("page", "order") }
        XLSensors.collector().track("click") {}

        val events = SensorsDataAPI.sharedInstance().trackedEvents
        val start = events[0].getJSONObject("properties")
        assertEquals("dev-1", events[0].getString("distinct_id"))
        assertEquals("d7", start.getString("driver_id"))
        assertEquals("f7", start.getString("driver_fid"))
        assertEquals("order", start.getString("page"))
        assertEquals("SZ", start.getString("city"))
        assertFalse(events[1].getJSONObject("properties").has("driver_id"))
    }
}
