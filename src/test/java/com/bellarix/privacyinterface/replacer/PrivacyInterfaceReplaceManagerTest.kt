package com.bellarix.privacyinterface.replacer

import android.provider.Settings
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.wellaria.zenverex.sharesdk.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** From the app's start, the privacy hooks answer a device value from the cache until its time limit passes. */
@RunWith(RobolectricTestRunner::class)
class PrivacyInterfaceReplaceManagerTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theAndroidIdIsAskedOfTheSystemOnceWithinItsLimit() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        backend.passPrivacyGate()
        // the start's device-id query asked the system for it
        waitUntil("the device id query") { backend.server.received("/device/id/query") > 0 }

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9999999999999999")
        assertEquals("a1b2c3d4e5f60718", AppUtils.getDeviceId(app))
        assertEquals("a1b2c3d4e5f60718", com.bellarix.llandroidutilcode.util.DeviceUtils.getAndroidID())
        assertEquals("a1b2c3d4e5f60718", com.wellaria.zenverex.im.utilcode.util.DeviceUtils.getAndroidID())
        // other settings are not privacy calls and are read each time
        Settings.Secure.putString(app.contentResolver, "display_density_forced", "420")
        assertEquals("420", PrivacyInterfaceReplacerHookSeed.getString(app.contentResolver, "display_density_forced"))
    }
}
