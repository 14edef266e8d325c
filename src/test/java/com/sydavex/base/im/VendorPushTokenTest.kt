package com.sydavex.base.im

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.huawei.hms.aaid.HmsInstanceId
import com.tencent.imsdk.v2.V2TIMManager
import com.wellaria.zenverex.im.SdkInitHelper
import com.xiaomi.mipush.sdk.MiPushClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

/** On a phone of a maker with its own push, the app's start gets the vendor token and the IM gets it as its offline push token. */
@RunWith(RobolectricTestRunner::class)
class VendorPushTokenTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun imPush() = V2TIMManager.getOfflinePushManager().offlinePushConfig

    private fun startOn(maker: String) {
        ShadowBuild.setManufacturer(maker)
        ShadowBuild.setBrand(maker)
        backend.signIn()
        backend.passPrivacyGate()
        waitUntil("the IM init") { !SdkInitHelper.getInstance().checkNotInited("test") }
    }

    @Test
    fun xiaomiRegistrationIdReachesTheImFromTheStart() {
        startOn("Xiaomi")
        val app = RuntimeEnvironment.getApplication()
        waitUntil("the registration id") { MiPushClient.getRegId(app) != null && imPush()?.token == MiPushClient.getRegId(app) }
        assertEquals(XLImOfflinePushAuth.XM_PUSH_BUZID, imPush().businessID)
    }

    @Test
    fun huaweiTokenReachesTheImAtItsLogin() {
        startOn("HUAWEI")
        val token = HmsInstanceId.getInstance(RuntimeEnvironment.getApplication()).getToken("YOUR_HUAWEI_APP_ID", "HCM")
        waitUntil("the Huawei token") { XLImOfflinePushAuth.imToken == token }
        var loggedIn = false
        XLImManager.login(success = { loggedIn = true })
        waitUntil("the IM login") { loggedIn }
        assertEquals(token, imPush().token)
        assertEquals(XLImOfflinePushAuth.HW_PUSH_BUZID, imPush().businessID)
    }

    @Test
    fun anEmptyHonorTokenIsDropped() {
        val honor = Robolectric.buildService(MyHonorMessageService::class.java).create().get()
        honor.onNewToken("ho-token")
        honor.onNewToken("")
        assertEquals("ho-token", imPush().token)
    }
}
