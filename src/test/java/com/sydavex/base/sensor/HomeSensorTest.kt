package com.sydavex.base.sensor

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sydavex.util.XlNewKv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeSensorTest {

    private fun lastEvent() = SensorsDataAPI.sharedInstance().trackedEvents.last()

    @Test
    fun builderParamsAreTrackedAndCommonParamsOnlyAfterPrivacyConsent() {
        HomeSensor.Builder().putParams("module_name", "old").putParams("module_name", "callback")
            .build("permission_popup").track()
        var event = lastEvent()
        assertEquals("permission_popup", event.getString("event"))
        val props = event.getJSONObject("properties")
        assertEquals("callback", props.getString("module_name"))
        assertFalse(props.has("platform_type"))

        XlNewKv.putCommon("xl.flag_of_privacy_policy", true)
        HomeSensor.Builder().putParams("city_id", "7").build("home_expo").track()
        event = lastEvent()
        val props2 = event.getJSONObject("properties")
        assertEquals("home_expo", event.getString("event"))
        // The caller's city wins over the common one; the rest of the common set is added.
        assertEquals("7", props2.getString("city_id"))
        assertEquals("XL_ANDROID", props2.getString("platform_type"))
    }
}
