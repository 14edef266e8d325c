package com.sydavex.base.im

import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

/** The IM client's offline push: the vendor push token reaches IM under the vendor's business id. */
@RunWith(RobolectricTestRunner::class)
class XLImManagerTest {

    @Test
    fun huaweiPushTokenBecomesTheImOfflinePushToken() {
        ShadowBuild.setManufacturer("HUAWEI")
        val service = Robolectric.buildService(HUAWEIHmsMessageService::class.java).create().get()

        service.onNewToken("hw-token-1")

        val config = V2TIMManager.getOfflinePushManager().offlinePushConfig
        assertEquals("hw-token-1", config.token)
        assertEquals(XLImOfflinePushAuth.HW_PUSH_BUZID, config.businessID)
    }
}
