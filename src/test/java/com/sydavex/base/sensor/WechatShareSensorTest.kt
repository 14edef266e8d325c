package com.sydavex.base.sensor

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sydavex.base.constant.enums.WxErrorType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WechatShareSensorTest {

    @Test
    fun aShareErrorBeforePrivacyConsentCarriesNoDeviceData() {
        WechatShareSensor.wxError(WxErrorType.SHARE, -2)
        val event = SensorsDataAPI.sharedInstance().trackedEvents.last()
        assertEquals("wx_error", event.getString("event"))
        val props = event.getJSONObject("properties")
        assertEquals("-2", props.getString("wx_error_code"))
        assertFalse(props.has("imei"))
        assertFalse(props.has("android_id"))
    }
}
