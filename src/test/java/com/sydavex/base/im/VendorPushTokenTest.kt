package com.sydavex.base.im

import android.content.Intent
import com.bellarix.backend.BackendFixture
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A vendor push token, delivered to the service the manifest registers, becomes the IM offline push token. */
@RunWith(RobolectricTestRunner::class)
class VendorPushTokenTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun imToken() = V2TIMManager.getOfflinePushManager().offlinePushConfig.token

    @Test
    fun huaweiAndHonorTokensReachTheImSdkAndAnEmptyHonorTokenIsDropped() {
        backend.passPrivacyGate()
        val app = RuntimeEnvironment.getApplication()
        val huawei = app.packageManager.queryIntentServices(Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(HUAWEIHmsMessageService::class.java.name, huawei.single().serviceInfo.name)
        Robolectric.buildService(HUAWEIHmsMessageService::class.java).create().get().onNewToken("hw-token")
        assertEquals("hw-token", imToken())

        val honor = Robolectric.buildService(MyHonorMessageService::class.java).create().get()
        honor.onNewToken("")
        assertEquals("hw-token", imToken())
        honor.onNewToken("ho-token")
        assertEquals("ho-token", imToken())
    }
}
